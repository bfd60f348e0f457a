/*
 * Shows and edits the signed-in user's profile. On start it reads the stored ID from shared
 * preferences, POSTs it to the profile endpoint and fills the form from the JSON reply, keeping
 * the server's own values in the origin_* fields. Save copies the form into plain fields through
 * checkValue, validates them and POSTs an update; when the update succeeds, it fetches the profile
 * again. The approve button compares the form with the origin_* values through checkEditValue and
 * opens the approval screen only when nothing is unsaved. The city and area spinners share the
 * area_list and area_code_list adapters, which setAreaSpinner and the city listener always replace
 * as a pair, and a delete button POSTs an account removal and returns to login.
 */
package tw.com.telnotor.yahoo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;

public class AccountPersonalActivity extends AppCompatActivity {
    private TextView back,input_city,input_area,input_connect_phone_tv,confirm_tv,confirm_time_tv;
    private EditText input_name,input_gender,input_identity_number,input_address,input_postal_code,input_connect_phone,input_birthday,
            input_car_number,input_car_number2,input_petname,input_account_email,input_connect_email;
    private NDSpinner spinner,city_spinner,area_spinner;
    /**
     * area_list holds area names and area_code_list holds their postal code prefixes at the same
     * index. Every lookup reads an entry by one index from both, so the two must always be loaded
     * from matching arrays.
     */
    private ArrayAdapter<CharSequence> list,city_list,area_list,area_code_list;
    private RelativeLayout relativeLayout_city,relativeLayout_area,relativeLayout_confirm_time;
    private AppCompatButton btn_save,btn_approve,btn_account_delete;
    private List<String> city_name_list;
    /**
     * Plain copies of the form, filled by checkValue. A lone hyphen placeholder becomes an empty
     * string and the gender label becomes "1" or "0", so every request and comparison reads these
     * fields rather than the views.
     */
    private String id,connect_email,name,gender,birthday,identity_number,address,postal_code,city,area,connect_phone,car_number;
    /**
     * check, city_check and area_check count the selection events of the gender, city and area
     * spinners. Each listener acts only once its counter passes 1, so the event the spinner
     * delivers for a freshly set adapter is skipped. mYear, mMonth and mDay are the birthday
     * picker's starting date.
     */
    private int check = 0,city_check = 0,area_check = 0,mYear,mMonth,mDay;
    /**
     * The static URLs are built once, when the class loads, from BaseConfig.getDomain().
     */
    private static String PERSONAL_URL = BaseConfig.getDomain() + "/app/config/user_edit.php";
    private static String PERSONAL_EDIT_URL = BaseConfig.getDomain() + "/app/config/user_profile_edit.php";
    private static final String TAG = "telnotor_debug";
    /**
     * Name of the shared-preferences file and the key that holds the user ID. That ID is sent as
     * "id" in all three requests, and a successful deletion writes null under this key.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static String ACCOUNT_DELETE_URL = BaseConfig.getDomain() + "/app/config/del_account.php";
    /**
     * The origin_* fields hold the profile exactly as last received, including the text "null" for
     * JSON nulls, and checkEditValue compares the form against them. approve keeps the raw approve
     * flag from the reply, and petname is filled from the form by checkValue.
     */
    private String petname,origin_petname,origin_email,origin_name,origin_sex,origin_birthday,origin_gid,origin_ReciverAddCity,origin_ReciverAddArea,origin_add,origin_zipcode,origin_number,approve;
    /**
     * Static flag read by onResume. When it is true the screen rebuilds its views, fetches the
     * profile again and then clears the flag.
     */
    public static Boolean reload_page = false;
    /**
     * Sticky unsaved-changes marker. checkEditValue sets it, and so does an incomplete approve
     * attempt; only a successful update in parsePersonUpdateJson clears it.
     */
    private Boolean needSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must bind the views and read the stored ID before
        // getDataInfo sends that ID and its reply fills those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_personal);

        // With BaseConfig.TEST_MODE on, HTTPSTrustManager.allowAllSSL() runs here, before
        // getDataInfo queues the first request.
        if(BaseConfig.TEST_MODE){
            HTTPSTrustManager.allowAllSSL();
        }

        initView();
        getDataInfo();

    }

    /**
     * Binds every view, reads the stored ID and attaches all listeners. onResume may call it
     * again, which binds the same views once more and installs fresh adapters and listeners.
     */
    private void initView() {
        back = (TextView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SharedPreferences prefs = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // id stays null when the key is absent, and every request's getParams puts it in as it is.
        id = prefs.getString(TELNOTOR_ID, null);

        input_petname = (EditText) findViewById(R.id.input_petname);
        input_account_email = (EditText) findViewById(R.id.input_account_email);
        input_connect_email = (EditText) findViewById(R.id.input_connect_email);

        input_name = (EditText) findViewById(R.id.input_name);
        input_gender = (EditText) findViewById(R.id.input_gender);
        input_birthday = (EditText) findViewById(R.id.input_birthday);
        input_identity_number = (EditText) findViewById(R.id.input_identity_number);
        input_connect_phone = (EditText) findViewById(R.id.input_connect_phone);
        input_connect_phone_tv = (TextView) findViewById(R.id.input_connect_phone_tv);
        input_address = (EditText) findViewById(R.id.input_address);
        input_postal_code = (EditText) findViewById(R.id.input_postal_code);
        input_car_number = (EditText) findViewById(R.id.input_car_number);
        input_car_number2 = (EditText) findViewById(R.id.input_car_number2);
        confirm_tv = (TextView) findViewById(R.id.confirm_tv);
        confirm_time_tv = (TextView) findViewById(R.id.confirm_time_tv);
        relativeLayout_confirm_time = findViewById(R.id.relativeLayout_confirm_time);

        spinner = (NDSpinner) findViewById(R.id.spinner);
        btn_approve = (AppCompatButton)findViewById(R.id.btn_approve);

        // Gender choices come from R.array.gender. The chosen entry's text is copied into
        // input_gender, and checkValue maps that text to "1" or "0" only when it equals
        // setting_male or setting_female.
        list = ArrayAdapter.createFromResource(this, R.array.gender, android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(list);

        // setInputListener touches only the address, postal code, identity number, birthday and
        // gender fields, and all of them are already bound at this point.
        setInputListener();

        city_spinner = (NDSpinner) findViewById(R.id.city_spinner);
        area_spinner = (NDSpinner) findViewById(R.id.area_spinner);
        input_city = (TextView) findViewById(R.id.input_city);
        input_area = (TextView) findViewById(R.id.input_area);
        relativeLayout_city = (RelativeLayout) findViewById(R.id.relativeLayout_city);
        relativeLayout_area = (RelativeLayout) findViewById(R.id.relativeLayout_area);
        // The same R.array.tw_loc feeds both the adapter and city_name_list. A city's index in
        // city_name_list therefore equals its spinner position, and that index picks the matching
        // tw_loc_detail arrays in both the city listener and setAreaSpinner.
        city_list = ArrayAdapter.createFromResource(this, R.array.tw_loc, android.R.layout.simple_spinner_dropdown_item);
        city_name_list = Arrays.asList(getResources().getStringArray(R.array.tw_loc));
        city_spinner.setAdapter(city_list);

        // The whole city row acts as the spinner, because performClick on the spinner behaves like
        // a tap on it.
        relativeLayout_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                city_spinner.performClick();
            }
        });

        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView arg0, View arg1, int position, long arg3) {

                // The first selection event comes from setting the adapter, not from the user
                city_check = city_check + 1;

                // Example: when the screen opens, city_check becomes 1 and that event is ignored.
                // The user's first pick raises it to 2 and is handled.
                if(city_check > 1){

                    // Picking the city that is already shown does nothing, so the current area
                    // adapters and the area and postal code on screen stay as they are.
                    if(!city_list.getItem(position).toString().equals(input_city.getText().toString())){

                        // input_city is updated before the adapters, so checkValue reads the new
                        // city even if the user never opens the area spinner.
                        input_city.setText(city_list.getItem(position).toString());

                        // Position n loads tw_loc_detail(n+1) for the area names and
                        // tw_loc_detail(n+1)_1 for their postal codes, e.g. position 3 loads
                        // tw_loc_detail4 and tw_loc_detail4_1. A position above 21 matches no
                        // branch and leaves the previous pair in place.
                        if (position == 0){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 1){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail2, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail2_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 2){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail3, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail3_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 3){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail4, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail4_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 4){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail5, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail5_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 5){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail6, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail6_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 6){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail7, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail7_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 7){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail8, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail8_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 8){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail9, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail9_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 9){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail10, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail10_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 10){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail11, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail11_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 11){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail12, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail12_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 12){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail13, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail13_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 13){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail14, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail14_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 14){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail15, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail15_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 15){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail16, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail16_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 16){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail17, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail17_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 17){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail18, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail18_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 18){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail19, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail19_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 19){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail20, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail20_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 20){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail21, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail21_1, android.R.layout.simple_spinner_dropdown_item);
                        }else if (position == 21){
                            area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail22, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail22_1, android.R.layout.simple_spinner_dropdown_item);
                        }

                        // The area listener reads the area_list and area_code_list fields when
                        // each event arrives, so any later pick is looked up in the pair that was
                        // just loaded here.
                        area_spinner.setAdapter(area_list);

                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView arg0) {
            }
        });

        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCurrentFocus returns null when no view holds focus. The check stops
                // getWindowToken from being called on null.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

                // checkValue must run first, because the test below and checkEditValue read the
                // fields it fills.
                checkValue();

                // The required fields are contact email, name, gender, birthday, identity number,
                // address, postal code, city and area. Petname and phone are not part of this
                // test.
                if(connect_email.length() != 0 && name.length() != 0 && gender.length() != 0 && birthday.length() != 0 && identity_number.length() != 0 && address.length() != 0 && postal_code.length() != 0 && city.length() != 0 && area.length() != 0){

                    // checkEditValue can only raise needSave. Once any edit, or an earlier
                    // incomplete attempt, has set it, the approval screen stays closed until a
                    // save succeeds.
                    checkEditValue();

                    if(needSave){
                        Toast.makeText(v.getContext(), getString(R.string.setting_alert), Toast.LENGTH_LONG).show();
                    }else{
                        // The approval screen receives the raw approve flag and the phone as last
                        // received from the server. When needSave is false, connect_phone equals
                        // origin_number, so that phone matches the form.
                        Intent intent = new Intent(AccountPersonalActivity.this, AccountApproveActivity.class);
                        intent.putExtra("approve", approve);
                        intent.putExtra("phone", origin_number);
                        startActivity(intent);
                    }
                }else {

                    // An incomplete form also counts as unsaved. The next approve attempt is
                    // therefore blocked even after the fields are filled, until a save succeeds
                    // and clears needSave.
                    needSave = true;
                    Toast.makeText(v.getContext(), getString(R.string.setting_alert2), Toast.LENGTH_LONG).show();

                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This skips the first event in the same way as the city listener. Later picks
                // write the entry's text into input_gender, where checkValue turns the two known
                // labels into "1" or "0".
                check = check+1;
                if(check >1){
                    input_gender.setText(list.getItem(position).toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_save = (AppCompatButton) findViewById(R.id.btn_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

                // areaValue becomes true only if some entry of the current area_list equals the
                // area and its postal code entry matches the first three characters of the typed
                // postal code.
                Boolean areaValue = false;

                checkValue();

                if(connect_email.length() != 0 && name.length() != 0 && gender.length() != 0 && birthday.length() != 0 && identity_number.length() != 0 && address.length() != 0 && postal_code.length() != 0 && city.length() != 0 && area.length() != 0){

                    // isValidMail runs before the field-by-field checks, so a bad contact email is
                    // reported even when petname or phone are also wrong.
                    if(isValidMail(connect_email) == true){

                        // Petname must be 1 to 40 characters long, counted as Java chars. It is
                        // checked only here, not in the required-field test.
                        if(petname.length() > 40 || petname.length() <= 0){
                            Toast.makeText(v.getContext(), getString(R.string.create_alert_petname), Toast.LENGTH_LONG).show();
                        }else if(name.length() <=0){
                            Toast.makeText(v.getContext(), getString(R.string.create_alert_name), Toast.LENGTH_LONG).show();
                        }else if(isValidMobile(connect_phone) == false){
                            Toast.makeText(v.getContext(), getString(R.string.create_alert_phone), Toast.LENGTH_LONG).show();
                        }else {

                            // The area must belong to the selected city and match the first three digits of the postal code
                            for (int i=0 ;i< area_list.getCount(); i++ ){
                                // Example: if area equals area_list item 4 and area_code_list item
                                // 4 is "300", a postal code of "30012" passes, because
                                // substring(0,3) gives "300". A postal code shorter than three
                                // characters is never compared, which keeps substring from running
                                // past its end.
                                if(area.equals(area_list.getItem(i)) && postal_code.length() >= 3){
                                    if(area_code_list.getItem(i).equals(postal_code.substring(0,3))){
                                        areaValue = true;
                                    }
                                }
                            }

                            // Only a city, area and postal code that agree with each other reach
                            // setDataInfo, which sends the values checkValue stored.
                            if(areaValue){
                                setDataInfo();
                            }else{
                                Toast.makeText(v.getContext(), getString(R.string.notice_hint16), Toast.LENGTH_LONG).show();
                            }

                        }

                    }else{

                        Toast.makeText(v.getContext(), getString(R.string.create_alert_email), Toast.LENGTH_LONG).show();

                    }
                }else {

                    // If any required field is empty, a dialog with the need_login_dialog layout
                    // shows the setting_null text. Its know_layout row only closes it.
                    final Dialog dialog = new Dialog(AccountPersonalActivity.this);
                    dialog.setContentView(R.layout.need_login_dialog);
                    // The transparent window background lets the layout's own shape show without
                    // the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView login_alert = (TextView)dialog.findViewById(R.id.login_alert);
                    login_alert.setText(getString(R.string.setting_null));

                    RelativeLayout know_layout = (RelativeLayout)dialog.findViewById(R.id.know_layout);
                    know_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            }

        });

        btn_account_delete = (AppCompatButton) findViewById(R.id.btn_account_delete);

        btn_account_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation dialog; nothing is sent until its cancel_layout row is tapped.
                final Dialog dialog = new Dialog(AccountPersonalActivity.this);
                dialog.setContentView(R.layout.account_delete_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                TextView tracklist_alert1 = (TextView)dialog.findViewById(R.id.tracklist_alert1);
                // Html.fromHtml does not keep plain newlines, so each \n in the hint becomes <br/>
                // to preserve its line breaks.
                tracklist_alert1.setText(Html.fromHtml(getString(R.string.account_delete_hint1).replaceAll("\n", "<br/>")));

                RelativeLayout back_layout = (RelativeLayout)dialog.findViewById(R.id.back_layout);
                // back_layout only closes the dialog and leaves the account untouched.
                back_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                RelativeLayout cancel_layout = (RelativeLayout)dialog.findViewById(R.id.cancel_layout);
                // Tapping cancel_layout closes the dialog and sends the deletion request at once.
                // The dialog is dismissed before setDeleteAccountInfo shows its progress dialog.
                cancel_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                        setDeleteAccountInfo();
                    }
                });
            }
        });

    }

    /**
     * Address, postal code and identity number show the hyphen string as an empty placeholder. It
     * is cleared on focus so typing starts blank, and put back on blur when the field is left
     * empty; checkValue later turns it back into an empty string.
     */
    private void setInputListener() {

        input_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus) {
                    // Only text that is exactly the hyphen is cleared, so real content that merely
                    // contains a hyphen is kept.
                    if(input_address.getText().toString().equals("" + getString(R.string.hyphen))) {
                        input_address.setText("");
                    }
                } else {
                    if(input_address.getText().toString().length() == 0) {
                        input_address.setText(getString(R.string.hyphen));
                    }
                }

            }
        });

        input_postal_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus) {
                    if(input_postal_code.getText().toString().equals("" + getString(R.string.hyphen))) {
                        input_postal_code.setText("");
                    }
                } else {
                    if(input_postal_code.getText().toString().length() == 0) {
                        input_postal_code.setText(getString(R.string.hyphen));
                    }
                }

            }
        });

        input_identity_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus) {
                    if(input_identity_number.getText().toString().equals("" + getString(R.string.hyphen))) {
                        input_identity_number.setText("");
                    }
                } else {
                    if(input_identity_number.getText().toString().length() == 0) {
                        input_identity_number.setText(getString(R.string.hyphen));
                    }
                }

            }
        });

        // Birthday is chosen only through the date picker rather than typed, so it always comes
        // out in the year-month-day shape written below.
        input_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // The year read from the calendar is replaced with 1990, so the picker opens on
                // today's month and day in 1990.
                mYear = 1990;
                DatePickerDialog dialog = new DatePickerDialog(AccountPersonalActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1, and nothing is
                                // zero-padded. For example, 3 March 1985 arrives as monthOfYear 2
                                // and is written as "1985-3-3".
                                input_birthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);

                dialog.show();
            }
        });

        input_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the gender field opens the gender spinner, whose listener writes the
                // choice back into this field.
                spinner.performClick();
            }
        });


    }

    /**
     * Fetches the profile with action "content", the stored id and the tokon value from
     * BaseConfig.getDate(). The reply goes to BaseConfig.checkNeedLogin and then to
     * parsePersonJson, and the progress dialog closes only after parsing or on an error.
     */
    private void getDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, PERSONAL_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i(TAG, "response :  " + response);

                // checkNeedLogin gets the raw reply first; parsing still follows in this listener
                // whatever it does.
                BaseConfig.checkNeedLogin(AccountPersonalActivity.this, response);

                parsePersonJson(response);

                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountPersonalActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so id is read at that
                // moment, not when the request object is created.
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "content");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                // In test mode the URL and the text form of the params are handed to
                // BaseConfig.getPostManData while the body is being built.
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(PERSONAL_URL, params.toString());

                }

                return params;
            }

        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);

        // A 30 000 ms timeout with one retry. With a backoff multiplier of 1.0, Volley doubles the
        // timeout for the retry, so the second attempt may wait 60 s before the error listener
        // shows R.string.error.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        queue.add(postRequest);

    }

    /**
     * Every key is read with getString, which throws JSONException when a key is absent. The catch
     * only logs, so fields set before the missing key keep their new text and later ones keep
     * their old text.
     */
    private void parsePersonJson(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);

            input_petname.setText(jsonObject.getString("petname"));
            input_account_email.setText(jsonObject.getString("account"));
            input_connect_email.setText(jsonObject.getString("email"));
            // The origin_* values are saved raw, before any display change, so checkEditValue
            // compares against the server's own values. For example, a null birthday is stored as
            // "null" while the field shows the hyphen; checkValue turns the hyphen into "", so the
            // two differ and needSave is set.
            origin_petname = jsonObject.getString("petname");
            origin_email = jsonObject.getString("email");

            origin_name = jsonObject.getString("name");
            origin_sex = jsonObject.getString("sex");
            origin_birthday = jsonObject.getString("birthday");
            origin_gid = jsonObject.getString("gid");
            origin_ReciverAddCity = jsonObject.getString("ReciverAddCity");
            origin_ReciverAddArea = jsonObject.getString("ReciverAddArea");
            origin_add = jsonObject.getString("add");
            origin_zipcode = jsonObject.getString("zipcode");

            input_name.setText(jsonObject.getString("name"));

            // "1" and "0" pick the two gender labels. Any other value shows the hyphen, which
            // checkValue turns into "", so the required-field test fails until a gender is chosen.
            if(jsonObject.getString("sex").equals("1")) {
                input_gender.setText(getString(R.string.setting_male));
            }else if(jsonObject.getString("sex").equals("0")){
                input_gender.setText(getString(R.string.setting_female));
            }else {
                input_gender.setText(getString(R.string.hyphen));
            }

            // A JSON null arrives from getString as the text "null". These checks replace it with
            // the hyphen placeholder so the field looks empty.
            if(jsonObject.getString("birthday").equals("null")) {
                input_birthday.setText(getString(R.string.hyphen));
            }else {
                input_birthday.setText(jsonObject.getString("birthday"));
            }

            if(jsonObject.getString("gid").equals("null")) {
                input_identity_number.setText(getString(R.string.hyphen));
            }else {
                input_identity_number.setText(jsonObject.getString("gid"));
            }

            if(jsonObject.getString("add").equals("null")) {
                input_address.setText(getString(R.string.hyphen));
            }else {
                input_address.setText(jsonObject.getString("add"));
            }

            if(jsonObject.getString("ReciverAddCity").equals("null")) {
                input_city.setText(getString(R.string.hyphen));
            }else {
                input_city.setText(jsonObject.getString("ReciverAddCity"));
            }

            // setAreaSpinner receives the raw city text. A "null" city matches no entry of
            // city_name_list and leaves the first city's areas loaded.
            setAreaSpinner(jsonObject.getString("ReciverAddCity"));

            if(jsonObject.getString("ReciverAddArea").equals("null")) {
                input_area.setText(getString(R.string.hyphen));
            }else {
                input_area.setText(jsonObject.getString("ReciverAddArea"));
            }

            if(jsonObject.getString("zipcode").equals("null")) {
                input_postal_code.setText(getString(R.string.hyphen));
            }else {
                // A zip code made only of digits and longer than six characters is cut to its
                // first six, e.g. "1234567" becomes "123456". Any other text, such as "10A",
                // blanks the field. An empty string matches [0-9]* and is shown empty, not as the
                // hyphen.
                if(jsonObject.getString("zipcode").matches("[0-9]*")){
                    if(jsonObject.getString("zipcode").length() > 6){
                        input_postal_code.setText(jsonObject.getString("zipcode").substring(0,6));
                        Log.i(TAG, "number_is");
                    }else{
                        input_postal_code.setText(jsonObject.getString("zipcode"));
                        Log.i(TAG, "number_is_lessthan6");
                    }
                }else {
                    input_postal_code.setText("");
                    Log.i(TAG, "number_else");
                }
            }

            // origin_number keeps the raw mphone, "null" included. It is the base for the phone
            // comparison and the value passed to the approval screen.
            origin_number = jsonObject.getString("mphone");

            if(jsonObject.getString("mphone").equals("null")) {
                input_connect_phone.setText(getString(R.string.hyphen));
            }else {
                input_connect_phone.setText(jsonObject.getString("mphone"));
            }

            // The values "0", "1" and "2" each pick a label for confirm_tv, the last being a fixed
            // literal. Any other value leaves the label as it was.
            if(jsonObject.getString("use_ezway").equals("0")){
                confirm_tv.setText(getString(R.string.item_false));
            }else if(jsonObject.getString("use_ezway").equals("1")){
                confirm_tv.setText(getString(R.string.item_true));
            }else if(jsonObject.getString("use_ezway").equals("2")){
                confirm_tv.setText("使用委任書");
            }

            // The confirm-time row shows only when importConfirm is the text "true". If
            // importConfirmDateTime is then missing, the row shows whatever confirm_time_tv
            // already held.
            if (jsonObject.has("importConfirm")){
                if(jsonObject.getString("importConfirm").equals("true")){
                    relativeLayout_confirm_time.setVisibility(View.VISIBLE);
                    if (jsonObject.has("importConfirmDateTime")){
                        confirm_time_tv.setText(jsonObject.getString("importConfirmDateTime"));
                    }
                }else{
                    relativeLayout_confirm_time.setVisibility(View.GONE);
                }
            }else{
                relativeLayout_confirm_time.setVisibility(View.GONE);
            }

            approve = jsonObject.getString("approve");

            // An approve value of "0" keeps phone, name and identity number editable. Any other
            // value locks those three fields by turning off focus, click, long click and cursor,
            // and gives them a white background.
            if(approve.equals("0")){
                input_connect_phone_tv.setText(getString(R.string.setting_hint_phone) + getString(R.string.setting_hint_approve2));
                btn_approve.setText(getString(R.string.setting_approve));
            }else{
                input_connect_phone_tv.setText(getString(R.string.setting_hint_phone) + getString(R.string.setting_hint_approve));
                btn_approve.setText(getString(R.string.setting_approve_change));
                input_connect_phone.setClickable(false);
                input_connect_phone.setCursorVisible(false);
                input_connect_phone.setLongClickable(false);
                input_connect_phone.setFocusable(false);
                input_connect_phone.setBackgroundResource(R.color.white);
                input_name.setClickable(false);
                input_name.setCursorVisible(false);
                input_name.setLongClickable(false);
                input_name.setFocusable(false);
                input_name.setBackgroundResource(R.color.white);
                input_identity_number.setClickable(false);
                input_identity_number.setCursorVisible(false);
                input_identity_number.setLongClickable(false);
                input_identity_number.setFocusable(false);
                input_identity_number.setBackgroundResource(R.color.white);
            }

            // The car number is split at its first "-", e.g. "ABC-1234" fills "ABC" and "1234". An
            // absent, "null" or empty value leaves both fields untouched.
            if(jsonObject.has("car_number") && !jsonObject.getString("car_number").equals("null") && jsonObject.getString("car_number").length() > 0){
                input_car_number.setText(jsonObject.getString("car_number").substring(0,jsonObject.getString("car_number").indexOf("-")));
                input_car_number2.setText(jsonObject.getString("car_number").substring(jsonObject.getString("car_number").indexOf("-")+1,jsonObject.getString("car_number").length()));
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Loads the area name and postal code adapters for a city name. It starts from the first
     * city's pair and replaces it when the name equals entry i of city_name_list, with i mapped to
     * tw_loc_detail(i+1) as in the city listener. It then sets the area adapter and attaches the
     * area row and spinner listeners; each fetch calls this, so those listeners are replaced every
     * time.
     */
    private void setAreaSpinner(String city) {

        try {

            // The first city's pair is the fallback for a name that is not in the list, so
            // area_list and area_code_list are never left null.
            area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
            area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);

            for(int i=0 ;i< city_name_list.size(); i++ ){
                if(city.equals(city_name_list.get(i))){
                    if (i == 0){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 1){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail2, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail2_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 2){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail3, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail3_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 3){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail4, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail4_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 4){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail5, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail5_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 5){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail6, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail6_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 6){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail7, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail7_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 7){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail8, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail8_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 8){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail9, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail9_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 9){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail10, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail10_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 10){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail11, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail11_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 11){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail12, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail12_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 12){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail13, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail13_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 13){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail14, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail14_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 14){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail15, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail15_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 15){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail16, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail16_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 16){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail17, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail17_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 17){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail18, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail18_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 18){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail19, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail19_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 19){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail20, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail20_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 20){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail21, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail21_1, android.R.layout.simple_spinner_dropdown_item);
                    }else if (i == 21){
                        area_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail22, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(AccountPersonalActivity.this, R.array.tw_loc_detail22_1, android.R.layout.simple_spinner_dropdown_item);
                    }
                }
            }

            area_spinner.setAdapter(area_list);

            // The area row acts as the spinner; setOnClickListener replaces any earlier listener
            // rather than adding one.
            relativeLayout_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    area_spinner.performClick();
                }
            });

            area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView arg0, View arg1, int position, long arg3) {

                    // area_check is reset to 0 in parsePersonUpdateJson and onResume before the
                    // adapter is set again, so this skip applies afresh after each reload.
                    area_check = area_check + 1;

                    if(area_check > 1){

                        // A pick fills both the area name and its postal code from the same
                        // position of the two adapters, replacing any postal code the user typed.
                        input_area.setText(area_list.getItem(position).toString());
                        input_postal_code.setText(area_code_list.getItem(position).toString());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView arg0) {
                }
            });


        } catch (Exception e) {
            // Failures here are only logged, and the area spinner keeps whatever adapter it
            // already had.
            Log.i(TAG, "e :  " + e);
        }

    }

    /**
     * Copies the form into the plain fields and normalises them for sending and comparing. The
     * hyphen placeholder becomes "", gender labels become "1" or "0", and the two car number
     * halves are joined with hyphen_one and upper-cased, e.g. "abc" and "12" become "ABC", then
     * the separator, then "12".
     */
    private void checkValue() {

        petname = input_petname.getText().toString();
        connect_email = input_connect_email.getText().toString();
        name = input_name.getText().toString();

        if(input_gender.getText().toString().equals(getString(R.string.setting_male))){
            gender = "1";
        }else if(input_gender.getText().toString().equals(getString(R.string.setting_female))){
            gender = "0";
        }else {
            // Any other gender text is kept as it is, so a hyphen is caught by the check below.
            gender = input_gender.getText().toString();
        }

        birthday = input_birthday.getText().toString();
        identity_number = input_identity_number.getText().toString();
        connect_phone = input_connect_phone.getText().toString();
        address = input_address.getText().toString();
        postal_code = input_postal_code.getText().toString();
        car_number = input_car_number.getText().toString() + getString(R.string.hyphen_one) + input_car_number2.getText().toString();
        car_number = car_number.toUpperCase();

        city = input_city.getText().toString();
        area = input_area.getText().toString();

        // Each field that still shows only the hyphen placeholder counts as empty, so the button
        // listeners' required-field tests fail for it.
        if(city.equals(getString(R.string.hyphen))){
            city = "";
        }

        if(area.equals(getString(R.string.hyphen))){
            area = "";
        }

        if(gender.equals(getString(R.string.hyphen))){
            gender = "";
        }

        if(birthday.equals(getString(R.string.hyphen))){
            birthday = "";
        }

        if(identity_number.equals(getString(R.string.hyphen))){
            identity_number = "";
        }

        if(address.equals(getString(R.string.hyphen))){
            address = "";
        }

        if(postal_code.equals(getString(R.string.hyphen))){
            postal_code = "";
        }

    }

    /**
     * Sets needSave when any of eleven values differs from its origin_* counterpart: petname,
     * email, name, gender, birthday, identity number, city, area, address, postal code and phone.
     * The car number is not compared, and this method never clears needSave.
     */
    private void checkEditValue() {

        if(!petname.equals(origin_petname)) {
            needSave = true;
        }

        if(!connect_email.equals(origin_email)) {
            needSave = true;
        }

        if(!name.equals(origin_name)) {
            needSave = true;
        }

        if(!gender.equals(origin_sex)) {
            needSave = true;
        }

        if(!birthday.equals(origin_birthday)) {
            needSave = true;
        }

        if(!identity_number.equals(origin_gid)) {
            needSave = true;
        }

        if(!city.equals(origin_ReciverAddCity)) {
            needSave = true;
        }

        if(!area.equals(origin_ReciverAddArea)) {
            needSave = true;
        }

        if(!address.equals(origin_add)) {
            needSave = true;
        }

        if(!postal_code.equals(origin_zipcode)) {
            needSave = true;
        }

        if(!connect_phone.equals(origin_number)) {
            needSave = true;
        }

    }

    /**
     * POSTs the values checkValue stored, with action "update". Because getParams reads the fields
     * when Volley builds the body, it sends whatever they hold at that moment. The reply goes to
     * BaseConfig.checkNeedLogin and then to parsePersonUpdateJson.
     */
    private void setDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, PERSONAL_EDIT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i(TAG, "response :  " + response);

                BaseConfig.checkNeedLogin(AccountPersonalActivity.this, response);

                parsePersonUpdateJson(response);

                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountPersonalActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "update");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                params.put("email", connect_email);
                params.put("name", name);
                params.put("birthday", birthday);
                params.put("gid", identity_number);
                params.put("add", address);
                params.put("mphone", connect_phone);
                params.put("zipcode", postal_code);
                params.put("petname", petname);
                params.put("sex", gender);
                params.put("ReciverAddCity", city);
                params.put("ReciverAddArea", area);

                // car_number is sent only when it is longer than one character. A value that is
                // only a one-character separator, from two empty halves, is therefore left out.
                if(car_number.length()>1){
                    params.put("car_number", car_number);
                }

                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(PERSONAL_EDIT_URL, params.toString());

                }

                return params;
            }

        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);

        postRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        queue.add(postRequest);

    }

    /**
     * Sends action "delAccount" with the stored id and, on a success code, signs the user out
     * locally and moves to the login screen.
     */
    private void setDeleteAccountInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, ACCOUNT_DELETE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i(TAG, "response :  " + response);

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // The "error" entry is read as text and parsed again. This works whether the
                    // server nests an object there or sends JSON inside a string, and its "code"
                    // of "200" means success.
                    JSONObject errorObject = new JSONObject(jsonObject.getString("error"));

                    if (errorObject.getString("code").equals("200")) {

                        Toast.makeText(AccountPersonalActivity.this, errorObject.getString("message"), Toast.LENGTH_LONG).show();
                        // Writing null under the key removes it, so later reads of TELNOTOR_ID get
                        // their default. commit writes synchronously, so the ID is gone before the
                        // login screen starts.
                        getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(TELNOTOR_ID, null).commit();

                        Intent intent = new Intent(AccountPersonalActivity.this, AccountLoginActivity.class);
                        startActivity(intent);

                        // finish removes this screen, so going back from login does not return to
                        // the deleted account's profile.
                        finish();

                    } else {

                        Toast.makeText(AccountPersonalActivity.this, errorObject.getString("message"), Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    Log.i(TAG, "JSONException :  " + e);
                }

                // This sits after the try block, so the dialog closes after success, failure and
                // unparsable replies alike.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountPersonalActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "delAccount");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(ACCOUNT_DELETE_URL, params.toString());

                }

                return params;
            }

        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);

        postRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        queue.add(postRequest);

    }

    /**
     * An error_code of "0" means the update was saved: needSave is cleared and the city and area
     * counters are reset before getDataInfo fetches again, which reloads origin_* and the form
     * from the server. Any other code shows the server's error_msg and keeps the form as typed.
     */
    private void parsePersonUpdateJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            if(jsonObject.getString("error_code").equals("0")) {

                Toast.makeText(AccountPersonalActivity.this, getString(R.string.password_ok), Toast.LENGTH_LONG).show();
                needSave = false;
                city_check = 0;
                area_check = 0;
                getDataInfo();

            }else{

                Toast.makeText(AccountPersonalActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();

            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }

    }

    /**
     * The address must start with one word character, then letters, digits, dot, underscore or
     * hyphen, then "@". After that comes a domain label starting with a letter or digit, any
     * number of dotted labels, and a final dot with two or more letters. An address without that
     * final dotted part fails.
     */
    private boolean isValidMail(String email) {
        String check = "^(^\\w)[A-Za-z0-9._-]*@([a-zA-Z0-9][A-Za-z0-9_-]*)(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(check);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Accepts exactly ten ASCII digits, e.g. "1234567890". Spaces, a leading "+" or any other
     * length fail.
     */
    private boolean isValidMobile(String phone) {
        if(phone.matches("[0-9]+") && phone.length() == 10) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        // onResume also runs right after onCreate, but reload_page starts false, so the first
        // start fetches only once. When the flag is true, the counters are reset before initView
        // installs new adapters, and the flag is cleared afterwards, so each time it is set causes
        // a single refetch.
        super.onResume();

        Log.i(TAG, "onResume() reload_page :  " + reload_page);

        if(reload_page == true){

            city_check = 0;
            area_check = 0;

            initView();
            getDataInfo();

            reload_page = false;
        }
    }

}
