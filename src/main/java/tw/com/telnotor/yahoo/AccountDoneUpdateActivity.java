/*
 * Loads the profile of the user whose id is kept in shared preferences into an edit form, and
 * posts the edited name, ID number, phone, address, city and district back to the server. onCreate
 * builds the form in initView and then calls getDataInfo, whose reply parsePersonJson spreads over
 * the fields and the two linked city/district spinners. The save button runs checkValue, which
 * copies the fields into String members and maps the hyphen placeholder to empty, then validates
 * them and calls setDataInfo. parsePersonUpdateJson ends the screen when the server reports
 * success. The city_check and area_check counters decide which spinner selection events count as
 * user picks.
 */
package tw.com.telnotor.yahoo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;

public class AccountDoneUpdateActivity extends AppCompatActivity {
    private TextView back;
    /**
     * Name of the shared-preferences file and the key in it that hold the user id, which both
     * request builders put in their params.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * The load (action content) and the save (action done_update) both post to this one URL; only
     * the action parameter tells them apart.
     */
    private static String DONE_UPDATE_URL = BaseConfig.getDomain() + "/app/config/user_edit.php";
    private static final String TAG = "telnotor_debug";

    /**
     * Snapshot of the form taken by checkValue just before a save; setDataInfo's getParams reads
     * these members, not the views.
     */
    private String id,name,identity_number,address;
    private EditText input_name,input_identity_number,input_address;
    private TextView city_tv,area_tv;

    private ImageView city_imv,area_imv;
    /**
     * origin_number holds the mphone value exactly as the server sent it, before any placeholder
     * swap; city and area are set by checkValue from the two labels.
     */
    private String connect_phone,origin_number,city,area;
    private EditText input_connect_phone;

    /**
     * Opened through performClick from the label and the image next to each, so the chosen item
     * text lands in city_tv or area_tv, which checkValue later reads.
     */
    private NDSpinner city_spinner;
    private NDSpinner area_spinner;

    private ArrayAdapter<CharSequence> city_list,area_list;
    /**
     * Count selection callbacks per spinner; the first callback after an adapter is set is the
     * spinner's own initial selection, so only counts above 1 are treated as real picks.
     */
    private int check = 0,city_check=0 ,area_check=0;

    private AppCompatButton btn_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_done_update);
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL(); //test
        }
        initView();
        getDataInfo();
    }

    private void initView(){

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read before any request is built, since both getParams overrides put this id in the
        // params map.
        id = getSharedPreferences(DATA, MODE_PRIVATE).getString(TELNOTOR_ID, null);



        input_name = (EditText) findViewById(R.id.input_name);
        input_identity_number = (EditText) findViewById(R.id.input_identity_number);
        input_connect_phone = (EditText) findViewById(R.id.input_connect_phone);
        input_address = (EditText) findViewById(R.id.input_address);

        // Must follow the findViewById calls above, because the listeners it adds refer to
        // input_address and input_identity_number.
        setInputListener();

        city_spinner = (NDSpinner) findViewById(R.id.city_spinner);
        area_spinner = (NDSpinner) findViewById(R.id.area_spinner);

        city_tv = (TextView) findViewById(R.id.city_tv);
        area_tv = (TextView) findViewById(R.id.area_tv);

        city_imv = (ImageView) findViewById(R.id.city_imv);
        area_imv = (ImageView) findViewById(R.id.area_imv);

        // City names come from tw_loc; a city's position there picks its district array
        // tw_loc_detail(position + 1), both in the listener below and in parsePersonJson.
        city_list = ArrayAdapter.createFromResource(this, R.array.tw_loc, android.R.layout.simple_spinner_dropdown_item);
        city_spinner.setAdapter(city_list);
        // Starting from 0 makes each spinner's automatic first selection be ignored.
        city_check = 0;
        area_check = 0;

        city_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                city_spinner.performClick();
            }
        });
        city_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                city_spinner.performClick();
            }
        });
        // Example: the first callback raises city_check to 1 and is skipped; a later pick of
        // position 2 whose text differs from city_tv sets the label and loads tw_loc_detail3.
        // Picking the city already shown keeps the current district list.
        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
                Log.i(TAG, "city_check :  " + city_check);
                city_check++;
                if(city_check > 1){
                    if(!city_list.getItem(i).toString().equals(city_tv.getText())){
                        city_tv.setText(city_list.getItem(i).toString());
                        // Positions 0 to 21 map to district arrays 1 to 22; any other position
                        // leaves area_list unchanged, so the spinner gets its previous list again.
                        if( i == 0){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 1){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail2, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 2){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail3, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 3){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail4, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 4){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail5, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 5){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail6, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 6){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail7, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 7){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail8, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 8){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail9, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 9){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail10, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 10){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail11, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 11){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail12, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 12){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail13, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 13){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail14, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 14){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail15, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 15){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail16, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 16){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail17, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 17){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail18, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 18){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail19, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 19){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail20, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 20){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail21, android.R.layout.simple_spinner_dropdown_item);
                        }else if( i == 21){
                            area_list = ArrayAdapter.createFromResource(AccountDoneUpdateActivity.this, R.array.tw_loc_detail22, android.R.layout.simple_spinner_dropdown_item);
                        }
                        // area_check is not reset here, so once it has reached 1 any selection
                        // event from the new list, including one the spinner raises by itself,
                        // updates area_tv.
                        area_spinner.setAdapter(area_list);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {

            }
        });

        // Starts with the first city's districts, matching the city spinner's default position 0,
        // until parsePersonJson or a city pick replaces the list.
        area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
        area_spinner.setAdapter(area_list);
        area_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                area_spinner.performClick();
            }
        });
        area_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                area_spinner.performClick();
            }
        });
        area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
                Log.i(TAG, "area_check :  " + area_check);
                area_check++;
                // Skips the spinner's own first selection, so area_tv keeps the district that
                // parsePersonJson wrote.
                if(area_check > 1){
                    area_tv.setText(area_list.getItem(i).toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {

            }
        });


        btn_save = (AppCompatButton) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus is null when no view holds focus; the keyboard is hidden only
                // when one does.
                if (getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

                // Must run before the checks below, which read the String members it fills.
                checkValue();

                // city, area, address and ID number arrive here empty when they showed the
                // placeholder, so a placeholder counts as missing; the phone is not in this list
                // and is checked next.
                if(name.length() == 0 || identity_number.length() == 0 || address.length() == 0 || city.length() == 0 || area.length() == 0){
                    Toast.makeText(v.getContext(), getString(R.string.setting_null), Toast.LENGTH_LONG).show();
                }else{
                    if(name.length() > 0){
                        // checkValue does not convert the phone field, so a phone still showing
                        // the placeholder text reaches this check unchanged.
                        if(isValidMobile(connect_phone)){
                            setDataInfo();
                        }else{
                            Toast.makeText(v.getContext(), getString(R.string.create_alert_phone), Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(v.getContext(), getString(R.string.create_alert_name), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * On focus a field that holds only the hyphen placeholder is cleared so the user types into an
     * empty box; on losing focus an empty box gets the placeholder back, which checkValue later
     * maps to an empty value.
     */
    private void setInputListener() {
        input_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override

            public void onFocusChange(View arg0, boolean arg1) {

                if (arg1) {

                    if(input_address.getText().toString().equals(""+getString(R.string.hyphen))){
                        input_address.setText("");
                    }

                }else{

                    if(input_address.getText().toString().length() == 0){
                        input_address.setText(getString(R.string.hyphen));
                    }

                }

            }

        });

        input_identity_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override

            public void onFocusChange(View arg0, boolean arg1) {

                if (arg1) {

                    if(input_identity_number.getText().toString().equals(""+getString(R.string.hyphen))){
                        input_identity_number.setText("");
                    }

                }else{

                    if(input_identity_number.getText().toString().length() == 0){
                        input_identity_number.setText(getString(R.string.hyphen));
                    }

                }

            }

        });
    }
    /**
     * Shows a progress dialog, then posts action content with the user id; the dialog is dismissed
     * on both the success path and the error path. Volley delivers replies on the main thread, so
     * the parser can write to the views directly.
     */
    private void getDataInfo(){
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, DONE_UPDATE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                // Parse the data into jsonobject to get original data in form of json.
                Log.i(TAG, "response :  " + data);
                // parsePersonJson catches its own JSONException, so the dismiss below still runs
                // when the reply is not the expected object.
                BaseConfig.checkNeedLogin(AccountDoneUpdateActivity.this,data);
                parsePersonJson(data);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountDoneUpdateActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "content");
                params.put("id", id);
                // Sent under the key tokon, with whatever BaseConfig.getDate returns when Volley
                // builds the request body.
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i(TAG, "URL:"+ DONE_UPDATE_URL);
                    Log.i(TAG, "params:"+params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // 30-second timeout with Volley's default retry count and backoff multiplier; the dialog
        // stays up across retries until one of the listeners runs.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding request to the queue
        requestQueue.add(jsonRequest);
    }
    /**
     * Each optional field maps the text "null" to the hyphen placeholder. getString throws
     * JSONException for a missing key, which stops the fill at that point and leaves the fields
     * set so far in place.
     */
    private void parsePersonJson(String json){
        JSONObject response = null;
        try {
            response = new JSONObject(json);
            input_name.setText(response.getString("name"));

            // Android's JSONObject.getString turns a JSON null into the text "null", so this test
            // covers both a JSON null and the literal word.
            if(response.getString("gid").equals("null")){
                input_identity_number.setText(getString(R.string.hyphen));
            }else{
                input_identity_number.setText(response.getString("gid"));
            }
            if(response.getString("add").equals("null")){
                input_address.setText(getString(R.string.hyphen));
            }else{
                input_address.setText(response.getString("add"));
            }

            if(response.getString("ReciverAddCity").equals("null")){
                city_tv.setText(getString(R.string.hyphen));
            }else{
                city_tv.setText(response.getString("ReciverAddCity"));
            }
            if(response.getString("ReciverAddArea").equals("null")){
                area_tv.setText(getString(R.string.hyphen));
            }else{
                area_tv.setText(response.getString("ReciverAddArea"));
            }
            // The area picker lists the districts of the loaded city, not those of the first city
            int cityIndex = city_list.getPosition(city_tv.getText().toString());
            // getPosition returns -1 when the label is the placeholder or a name that is not in
            // tw_loc; the district list then stays as it was.
            if(cityIndex >= 0){
                // Builds the array name from the city's position, for example position 4 gives
                // tw_loc_detail5, the same mapping the city listener uses, looked up in the
                // package that owns tw_loc_detail1.
                int areas = getResources().getIdentifier("tw_loc_detail" + (cityIndex + 1), "array", getResources().getResourcePackageName(R.array.tw_loc_detail1));
                area_list = ArrayAdapter.createFromResource(this, areas, android.R.layout.simple_spinner_dropdown_item);
                area_check = 0;     // the new adapter's first selection event is not the user's pick
                area_spinner.setAdapter(area_list);
                // Selects the loaded district, or position 0 when it is not in the list, because
                // Math.max turns getPosition's -1 into 0.
                area_spinner.setSelection(Math.max(0, area_list.getPosition(area_tv.getText().toString())));
            }
            // Kept as received, so it can hold the text "null".
            origin_number = response.getString("mphone");
            if(response.getString("mphone").equals("null")){
                input_connect_phone.setText(getString(R.string.hyphen));
            }else{
                input_connect_phone.setText(response.getString("mphone"));
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }

    }

    /**
     * Name and phone are copied as typed; city, area, address and ID number also turn the hyphen
     * placeholder into an empty string, so the required-field check on save catches them.
     */
    private void checkValue(){
        name = input_name.getText().toString();
        identity_number = input_identity_number.getText().toString();
        connect_phone = input_connect_phone.getText().toString();
        address = input_address.getText().toString();
        city = city_tv.getText().toString();
        area = area_tv.getText().toString();

        if(city.equals(getString(R.string.hyphen))){
            city= "";
        }
        if(area.equals(getString(R.string.hyphen))){
            area= "";
        }
        if(address.equals(getString(R.string.hyphen))){
            address= "";
        }
        if(identity_number.equals(getString(R.string.hyphen))){
            identity_number= "";
        }

    }

    /**
     * Posts action done_update with the values checkValue captured; getParams reads the members
     * when Volley builds the request body, not when the request object is created.
     */
    private void setDataInfo(){
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, DONE_UPDATE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                // Parse the data into jsonobject to get original data in form of json.
                Log.i(TAG, "response :  " + data);
                BaseConfig.checkNeedLogin(AccountDoneUpdateActivity.this,data);
                // Runs after checkNeedLogin, and on success it finishes the activity.
                parsePersonUpdateJson(data);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountDoneUpdateActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "done_update");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                params.put("name", name);
                params.put("gid", identity_number);
                params.put("address", address);
                params.put("mphone", connect_phone);
                params.put("city", city);
                params.put("area", area);
                if(BaseConfig.TEST_MODE){
                    Log.i(TAG, "URL:"+ DONE_UPDATE_URL);
                    Log.i(TAG, "params:"+params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding request to the queue
        requestQueue.add(jsonRequest);
    }
    /**
     * An error_code of "0" shows the success toast and closes the screen. Any other code shows the
     * server's error_msg. Unparsable JSON, or a missing error_code or error_msg, shows the generic
     * error toast.
     */
    private void parsePersonUpdateJson(String json){
        JSONObject response = null;
        try {
            response = new JSONObject(json);
            if(response.getString("error_code").equals("0")){
                Toast.makeText(this, getString(R.string.personal_done_update5), Toast.LENGTH_LONG).show();
                finish();
            }else{
                Toast.makeText(this, response.getString("error_msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the length and ASCII letters are checked: "0912345678" passes, "091234567" fails as it
     * has nine characters, and "09123456ab" fails on its letters.
     */
    private boolean isValidMobile(String phone) {
        boolean check=true;
        Pattern p = Pattern.compile("[a-zA-Z]");
        if(p.matcher(phone).find()){
            check = false;
        }

        if(phone.length()!=10){
            check = false;
        }
        return check;
    }

}
