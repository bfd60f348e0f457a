/*
 * Lets a user choose a new password at the end of a forgot-password flow, then sends it to the
 * server. Two masked fields each have an eye toggle and a clear button. Both fields are checked on
 * every edit and on focus loss: the checks set each field's border and its hint text, and then
 * call isAllWrite. isAllWrite reads those hints' visibility to enable or disable the confirm
 * button, so a check must update its hint before calling it. On confirm, resetPassword posts the
 * token from the launching intent and the new password with Volley. It then shows the server's
 * error message in a dialog, or opens the finish screen.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

public class ForgetPasswordSetActivity extends AppCompatActivity {

    /**
     * Log tag used for the raw server response and for request errors in resetPassword.
     */
    private static final String TAG = "telnotor_debug";
    /**
     * Built once when the class is initialised, so the domain is read from BaseConfig only at that
     * moment.
     */
    private static final String FORGOT_URL = BaseConfig.getDomain() + "/app/config/forgot_password_api.php";

    /**
     * True while the first password field shows plain text; it starts false, so the first tap on
     * its eye reveals the text.
     */
    private Boolean passwordOpen = false;
    private Boolean confirmPasswordOpen = false;
    private AppCompatButton btn_sure;
    private RelativeLayout back;
    private ImageView logo;
    private EditText input_password;
    private EditText input_confirm_passwd;
    private TextView hint_password;
    private TextView hint_confirm_passwd;
    /**
     * Filled by initData from the intent extras; stays null when the intent carries no extras
     * bundle.
     */
    private String token;
    private LinearLayout linearLayout;
    private RelativeLayout password_clear;
    private RelativeLayout confirm_password_clear;
    private ImageView password_eyes_imv;
    private ImageView confirm_password_eyes_imv;
    private RelativeLayout password_eyes;
    private RelativeLayout confirm_password_eyes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.ThemeAccount);
		setContentView(R.layout.activity_forget_password_set);

        // initView only wires views and listeners; the token from initData is read later, when the
        // confirm button is tapped.
        initView();
        initData();
    }

	private void initView(){
        hint_password = findViewById(R.id.hint_password);
        hint_confirm_passwd = findViewById(R.id.hint_confirm_passwd);

        input_password = findViewById(R.id.input_password);
        input_confirm_passwd = findViewById(R.id.input_confirm_passwd);
        password_clear = findViewById(R.id.password_clear);
        confirm_password_clear = findViewById(R.id.confirm_password_clear);

        password_eyes_imv = findViewById(R.id.password_eyes_imv);
        confirm_password_eyes_imv = findViewById(R.id.confirm_password_eyes_imv);
        password_eyes = findViewById(R.id.password_eyes);
        confirm_password_eyes = findViewById(R.id.confirm_password_eyes);

		btn_sure = findViewById(R.id.btn_sure);
		logo = findViewById(R.id.logo);
		back = findViewById(R.id.back);
		linearLayout = findViewById(R.id.linearLayout);
        // Tapping the background hides the soft keyboard; with no focused view there is nothing to
        // hide, and getWindowToken would be called on null.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getCurrentFocus() != null){
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to MainActivity and finishes this screen, so Back does not come back to
                // a half-filled form.
                Intent intent = new Intent(ForgetPasswordSetActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        // Switches the first field between masked (PasswordTransformationMethod) and plain text
        // (HideReturnsTransformationMethod) and swaps the eye icon to match.
        password_eyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                if (passwordOpen) {
                    passwordOpen = false;
                    password_eyes_imv.setBackground(getResources().getDrawable(R.drawable.password_eye_off2));
                    input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordOpen = true;
                    password_eyes_imv.setBackground(getResources().getDrawable(R.drawable.password_eye_open2));
                    input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                input_password.setSelection(input_password.getText().length());
			}
		});

        // Same toggle as the first field, driven by its own confirmPasswordOpen flag.
        confirm_password_eyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (confirmPasswordOpen) {
                    confirmPasswordOpen = false;
                    confirm_password_eyes_imv.setBackground(getResources().getDrawable(R.drawable.password_eye_off2));
                    input_confirm_passwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    confirmPasswordOpen = true;
                    confirm_password_eyes_imv.setBackground(getResources().getDrawable(R.drawable.password_eye_open2));
                    input_confirm_passwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                input_confirm_passwd.setSelection(input_confirm_passwd.getText().length());
            }
        });

        // On focus loss, checks the first field: 6 to 16 characters inclusive and not blank once
        // trimmed. For example, "abc" gets create_alert_passward2, six spaces get setting_null5,
        // and an empty field gets no hint at all.
        input_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus == false) {
					if (input_password.getText().toString().length() >= 6
							&& input_password.getText().toString().length() <= 16) {

						if (!input_password.getText().toString().trim().equals("")) {
                            input_password.setBackgroundResource(R.drawable.textview_border7);

                            hint_password.setVisibility(View.GONE);

                            // A valid first password also re-checks a non-empty confirm field
                            // against it, so its mismatch hint stays current.
                            if(input_confirm_passwd.getText().toString().length() > 0){
                                if (input_password.getText().toString().equals(input_confirm_passwd.getText().toString())){
                                    input_confirm_passwd.setBackgroundResource(R.drawable.textview_border7);
                                    hint_confirm_passwd.setVisibility(View.GONE);
                                }else{
                                    input_confirm_passwd.setBackgroundResource(R.drawable.textview_border15);
                                    hint_confirm_passwd.setVisibility(View.VISIBLE);
                                    hint_confirm_passwd.setText(R.string.create_alert_confirm_passwd2);
                                }
                            }
                        }else {
							if (!input_password.getText().toString().equals("")) {
                                input_password.setBackgroundResource(R.drawable.textview_border15);
                                hint_password.setVisibility(View.VISIBLE);
                                hint_password.setText(R.string.setting_null5);
                            }
                        }
                    }else {
                        if(input_password.getText().toString().length() != 0){
                            input_password.setBackgroundResource(R.drawable.textview_border15);
                            hint_password.setVisibility(View.VISIBLE);
                            hint_password.setText(R.string.create_alert_passward2);
                        }
                    }

                    // Called only after the hints are updated, because isAllWrite decides from
                    // their visibility.
                    isAllWrite();

                    // The eye and clear controls are shown only while this field has focus.
                    password_eyes.setVisibility(View.INVISIBLE);
                    password_clear.setVisibility(View.GONE);
				} else {
                    // On regaining focus, the controls come back only if there is text to reveal
                    // or clear.
                    if (!input_password.getText().toString().equals("")){
                        password_eyes.setVisibility(View.VISIBLE);
                        password_clear.setVisibility(View.VISIBLE);
                    }
				}
			}
		});

        // Runs after every edit, including the setText("") from the clear button, so the field's
        // state is recomputed on each keystroke.
        input_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

                if(input_password.getText().toString().length() > 0){
                    password_eyes.setVisibility(View.VISIBLE);
                    password_clear.setVisibility(View.VISIBLE);
                }else{
                    // An emptied field goes back to the neutral border with no hint, so an empty
                    // field is never shown as an error.
                    input_password.setBackgroundResource(R.drawable.textview_border7);
                    hint_password.setVisibility(View.GONE);

                    password_eyes.setVisibility(View.INVISIBLE);
                    password_clear.setVisibility(View.GONE);

                    isAllWrite();
                }
                // Same length and blank rules as the focus listener, so the hint follows the text
                // live. An empty field falls through here without changing anything.
                if (input_password.getText().toString().length() >= 6
                        && input_password.getText().toString().length() <= 16) {

                    if (!input_password.getText().toString().trim().equals("")){

                        input_password.setBackgroundResource(R.drawable.textview_border7);

                        hint_password.setVisibility(View.GONE);

                        // Editing the first field re-checks the confirm field. With "abcdef" in
                        // both, typing "g" into the first gives "abcdefg", and the confirm field
                        // is flagged with create_alert_confirm_passwd2.
                        if(input_confirm_passwd.getText().toString().length() > 0){
                            if (input_password.getText().toString().equals(input_confirm_passwd.getText().toString())){
                                input_confirm_passwd.setBackgroundResource(R.drawable.textview_border7);
                                hint_confirm_passwd.setVisibility(View.GONE);
                            }else{
                                input_confirm_passwd.setBackgroundResource(R.drawable.textview_border15);
                                hint_confirm_passwd.setVisibility(View.VISIBLE);
                                hint_confirm_passwd.setText(R.string.create_alert_confirm_passwd2);
                            }
                        }
                    }else{
                        if (!input_password.getText().toString().equals("")){
                            input_password.setBackgroundResource(R.drawable.textview_border15);
                            hint_password.setVisibility(View.VISIBLE);
                            hint_password.setText(R.string.setting_null5);
                        }
                    }
                }else {
                    if(input_password.getText().toString().length() != 0){
                        input_password.setBackgroundResource(R.drawable.textview_border15);
                        hint_password.setVisibility(View.VISIBLE);
                        hint_password.setText(R.string.create_alert_passward2);
                    }
                }

                // Re-evaluates the button after every edit, whichever branch above ran.
                isAllWrite();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        password_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty text fires the watcher's empty branch, which resets the border, hint
                // and controls.
                input_password.setText("");
            }
        });

        // The confirm field has no length rule of its own; it only has to equal the first field.
        // Its length limits are enforced through that equality and through the first field's hint
        // in isAllWrite.
        input_confirm_passwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus == false) {
                    if (!input_confirm_passwd.getText().toString().equals("")) {

                        if (input_confirm_passwd.getText().toString().length() > 0){
                            if (input_confirm_passwd.getText().toString().equals(input_password.getText().toString())){
                                input_confirm_passwd.setBackgroundResource(R.drawable.textview_border7);
                                hint_confirm_passwd.setVisibility(View.GONE);
                            }else {
                                input_confirm_passwd.setBackgroundResource(R.drawable.textview_border15);
                                hint_confirm_passwd.setVisibility(View.VISIBLE);
                                hint_confirm_passwd.setText(R.string.create_alert_confirm_passwd2);
                            }
                        }
                    }

                    // Runs even when the confirm field is empty, so leaving it blank still keeps
                    // the button disabled.
                    isAllWrite();

                    confirm_password_eyes.setVisibility(View.INVISIBLE);
                    confirm_password_clear.setVisibility(View.GONE);
                } else {

                    if (!input_confirm_passwd.getText().toString().equals("")){
                        confirm_password_eyes.setVisibility(View.VISIBLE);
                        confirm_password_clear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Live check of the confirm field against the first field on every edit.
        input_confirm_passwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

                if(input_confirm_passwd.getText().toString().length() > 0){
                    confirm_password_eyes.setVisibility(View.VISIBLE);
                    confirm_password_clear.setVisibility(View.VISIBLE);
                }else{
                    input_confirm_passwd.setBackgroundResource(R.drawable.textview_border7);
                    hint_confirm_passwd.setVisibility(View.GONE);

                    confirm_password_eyes.setVisibility(View.INVISIBLE);
                    confirm_password_clear.setVisibility(View.GONE);

                    isAllWrite();
                }

                // Compared only when non-empty; the empty case was already reset to neutral in the
                // branch above.
                if (!input_confirm_passwd.getText().toString().equals("")){

                    if (input_confirm_passwd.getText().toString().length() > 0){
                        if (input_confirm_passwd.getText().toString().equals(input_password.getText().toString())){
                            input_confirm_passwd.setBackgroundResource(R.drawable.textview_border7);
                            hint_confirm_passwd.setVisibility(View.GONE);
                        }else {
                            input_confirm_passwd.setBackgroundResource(R.drawable.textview_border15);
                            hint_confirm_passwd.setVisibility(View.VISIBLE);
                            hint_confirm_passwd.setText(R.string.create_alert_confirm_passwd2);
                        }
                    }
                }

                // Updates the button after each confirm-field edit, using the hint states just
                // set.
                isAllWrite();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        confirm_password_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing triggers the confirm watcher's empty branch, which resets its border
                // and hint.
                input_confirm_passwd.setText("");
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetPassword reads the field contents at the moment of the click.
                resetPassword();
            }
        });

    }

    /**
     * Reads the reset token passed by the previous screen. With extras present but no "token" key,
     * the token becomes an empty string.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            token = bundle.getString("token", "");
        }
    }

    /**
     * Enables the button only when the password is not blank, has at least 6 characters, equals
     * the confirm field exactly, and neither hint is visible. For example, "abc123" in both fields
     * with no hints enables it, and "abc12" disables it. The 16-character limit is not tested
     * here; a longer password keeps its hint visible, and that blocks the button.
     */
    private void isAllWrite() {
        if (input_password.getText().toString().trim().equals("") ||
                input_password.getText().toString().length() < 6 ||
                !input_confirm_passwd.getText().toString().equals(input_password.getText().toString()) ||
                hint_password.getVisibility() != View.GONE ||
                hint_confirm_passwd.getVisibility() != View.GONE) {
            btn_sure.setEnabled(false);
            btn_sure.setBackgroundResource(R.drawable.corners_bg_gray);
        } else {

            btn_sure.setEnabled(true);
            btn_sure.setBackgroundResource(R.drawable.dialog_rounded_bottom_all14);
        }
    }

    /**
     * Shows a progress dialog, builds the request and queues it. Each Volley listener closes the
     * dialog when the request ends.
     */
    private void resetPassword() {
        try {
            final TelnotorDialog dialog = new TelnotorDialog(this);
            dialog.show();

            String str = input_confirm_passwd.getText().toString();

            // The request body is a JSON object holding the token and the confirm field's value.
            // Because of isAllWrite, that value is the same text as the first field when the
            // button is enabled.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("password", input_confirm_passwd.getText().toString());

            // Volley delivers this listener on the main thread, so it can change views and start
            // activities directly.
            StringRequest request = new StringRequest(Request.Method.POST, FORGOT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "" + response);

                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // Any "error" key counts as failure. Its value is parsed as a JSON object
                        // that must hold "target" and "message"; if either is missing, a
                        // JSONException is thrown and caught below.
                        if (jsonObj.has("error")) {
                            JSONObject jsonObject1 = new JSONObject(jsonObj.getString("error"));
                            String target = jsonObject1.getString("target");

                            // The dialog cannot be cancelled, so the user must leave through one
                            // of its two buttons.
                            final Dialog myDialog = new Dialog(ForgetPasswordSetActivity.this);
                            myDialog.setContentView(R.layout.dialog_common);
                            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            myDialog.show();
                            myDialog.setCancelable(false);

                            TextView dialog_text = (TextView) myDialog.findViewById(R.id.error_msg);
                            dialog_text.setText(jsonObject1.getString("message"));

                            RelativeLayout sure_layout = (RelativeLayout) myDialog.findViewById(R.id.sure_layout);
                            sure_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //点击后关闭当前dialog  
                                    myDialog.dismiss();
                                    // A target of "invalid_password" only closes the dialog, so
                                    // the user can type another password. Any other target also
                                    // finishes this screen.
                                    if (!target.equals("invalid_password")) finish();

                                }
                            });

                            RelativeLayout close_rv = (RelativeLayout) myDialog.findViewById(R.id.close_rv);
                            close_rv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //点击后关闭当前dialog  
                                    myDialog.dismiss();
                                    // Same exit rule as the confirm button, so both ways of
                                    // closing the dialog behave the same.
                                    if (!target.equals("invalid_password")) finish();
                                }
                            });

                        } else {
                            // No "error" key means success: the finish screen opens and this one
                            // closes, so Back does not return to the form.
                            Intent intent = new Intent(ForgetPasswordSetActivity.this, ForgetPasswordFinishActivity.class);
                            startActivity(intent);

                            finish();
                        }

                        dialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Also reached after a JSONException, so the progress dialog is closed even
                    // when the response cannot be parsed.
                    dialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Called on network failures and on error responses from the server. The
                    // Volley error text is shown in a toast and logged.
                    Toast.makeText(ForgetPasswordSetActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "error" + error);

                    dialog.dismiss();
                }
            }) {
                /**传递参数 */
                @Override
                protected Map<String, String> getParams() {
                    // Sent as form fields: "action" names the operation and "data" carries the
                    // JSON body as text.
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "resetPassword");
                    map.put("data", jsonObject.toString());

                    // In test mode, the URL and the parameter map's text are also passed to
                    // BaseConfig.getPostManData before being returned.
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(FORGOT_URL, map.toString());
                    }

                    return map;
                }
            };

            // Uses the request queue supplied by BaseConfig rather than creating one here.
            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            // 30000 ms timeout, one retry and a backoff multiplier of 1.0. That allows at most two
            // attempts, each waiting 30 seconds, because a multiplier of 1.0 keeps the timeout
            // unchanged.
            request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            // Catches any exception thrown while building or queueing the request, for example
            // from JSONObject.put, and only logs it.
            Log.i(TAG, "verifyCheckCode Exception " + e);
        }
    }
}
