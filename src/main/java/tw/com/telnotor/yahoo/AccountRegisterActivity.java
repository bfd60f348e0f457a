/*
 * Runs a sign-up screen. It checks each form field when it loses focus, asks the server whether
 * the email, petname and phone are already taken, and posts the registration. Each field's hint
 * TextView doubles as its error flag: visible means that field is in error. isAllWrite reads those
 * flags, the field contents and the checkbox to enable or grey out the register button. The terms
 * text is fetched at creation into str_notice and shown in a dialog when the checkbox is ticked.
 * parseRegisterJson turns the registration reply into an error dialog, or stores the new account
 * id and moves on.
 */
package tw.com.telnotor.yahoo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.TelnotorFirebaseMessagingService;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.EPSoftKeyBoardListener;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class AccountRegisterActivity extends AppCompatActivity {

	/**
	 * Tag for every log line this screen writes.
	 */
	private static final String TAG = "telnotor_debug";
	/**
	 * Name of the private SharedPreferences file that the account id is written to on a successful
	 * registration.
	 */
	private static final String DATA = "TELNOTOR";
	/**
	 * Key under which the returned guid is stored in the DATA preferences.
	 */
	private static final String TELNOTOR_ID = "ID";
	private String agreed;

	/**
	 * Built once when the class loads. Both registration and the availability checks post here,
	 * told apart by the "action" parameter.
	 */
	private static String REGISTER_URL = BaseConfig.getDomain() + "/app/config/reg_api.php";
	private static String CHECKNOW_URL = BaseConfig.getDomain() + "/config/callback/c_account.php";
	/**
	 * Source of the terms and privacy text that getNoticeJson loads into str_notice.
	 */
	private static String NOTICE_URL = BaseConfig.getDomain() + "/app/config/account/reg_terms.php";

	/**
	 * Hint views act as per-field error flags. isAllWrite only enables registration when all six
	 * hints are GONE, so any path that shows a hint must later hide it for the button to come
	 * back.
	 */
	private TextView hint_email, hint_name, hint_petname, hint_phone, hint_password, hint_confirm_passwd, recommend_receive;
	private RelativeLayout back;
	private ImageView logo;
	private TextView cb_tv;
	private LinearLayout linearLayout;
	private EditText input_email, input_petname, input_name, input_phone, input_password, input_confirm_passwd, input_code;
	/**
	 * True while the matching password field shows plain text. The eye-icon listeners flip these
	 * flags together with the icon and the transformation method.
	 */
	private Boolean passwordOpen = false, confirmPasswordOpen = false;

	private RelativeLayout password_eyes, confirm_password_eyes;
	private ImageView password_eyes_imv, confirm_password_eyes_imv;
	private RelativeLayout email_clear, name_clear, petname_clear, phone_clear, password_clear, confirm_password_clear, code_clear;
	private AppCompatButton btn_register;
	private TextView login;
	private CheckBox cb;
	/**
	 * Snapshots of the inputs, refreshed on focus loss and on the register click. The request's
	 * getParams reads them when the body is built, so they must be set before the request is
	 * queued. code stays null until the first register click.
	 */
	private String email = "", petname = "", name = "", phone = "", password = "", confirm_passwd = "", code;
	/**
	 * Empty until a terms request succeeds. Each dialog renders whatever this holds at the moment
	 * it opens.
	 */
	private String str_notice = "";
	/**
	 * Default recommendation code. If the launching intent has any extras, this is replaced by the
	 * "code" extra, or by "" when that extra is absent, which leaves the code field unfilled.
	 */
	private String recommend_code = "letaofriend";
	private AlertDialog alertDialog;
	/**
	 * Terms dialog currently shown, if any. The checkbox handlers only build a new one when this
	 * is null or not showing, so repeated taps do not stack dialogs.
	 */
	private Dialog cbDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be applied before setContentView so the layout is inflated with it.
		setTheme(R.style.ThemeAccount);
		setContentView(R.layout.activity_account_register);

		if (BaseConfig.TEST_MODE) {
			HTTPSTrustManager.allowAllSSL();
		}

		// Read before initView, because initView uses recommend_code to prefill the code field.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			recommend_code = bundle.getString("code", "");
		}

		//取得各控件
		initView();
		// Prefetches the terms text so the dialog has content when the checkbox is first ticked.
		getNoticeJson();
	}

	/**
	 * Looks up every view and attaches all listeners. It must run after setContentView, because
	 * findViewById returns views only from the inflated layout.
	 */
	private void initView() {
		hint_email = findViewById(R.id.hint_email);
		hint_name = findViewById(R.id.hint_name);
		hint_petname = findViewById(R.id.hint_petname);
		hint_phone = findViewById(R.id.hint_phone);
		hint_password = findViewById(R.id.hint_password);
		hint_confirm_passwd = findViewById(R.id.hint_confirm_passwd);

		password_eyes = findViewById(R.id.password_eyes);
		confirm_password_eyes = findViewById(R.id.confirm_password_eyes);
		password_eyes_imv = findViewById(R.id.password_eyes_imv);
		confirm_password_eyes_imv = findViewById(R.id.confirm_password_eyes_imv);
		email_clear = findViewById(R.id.email_clear);
		name_clear = findViewById(R.id.name_clear);
		petname_clear = findViewById(R.id.petname_clear);
		phone_clear = findViewById(R.id.phone_clear);
		password_clear = findViewById(R.id.password_clear);
		confirm_password_clear = findViewById(R.id.confirm_password_clear);
		code_clear = findViewById(R.id.code_clear);
		back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		logo = findViewById(R.id.logo);
		// Tapping the logo starts the main screen and closes this one, dropping anything typed.
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountRegisterActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		login = findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountRegisterActivity.this, AccountLoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		linearLayout = findViewById(R.id.linearLayout);
		// Tapping the background hides the soft keyboard. getCurrentFocus is checked first because
		// the window token comes from the focused view.
		linearLayout.setOnClickListener(v -> {
			if (getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		});

		input_email = findViewById(R.id.input_email);
		input_petname = findViewById(R.id.input_petname);
		input_name = findViewById(R.id.input_name);
		input_phone = findViewById(R.id.input_phone);
		input_password = findViewById(R.id.input_password);
		input_confirm_passwd = findViewById(R.id.input_confirm_passwd);
		input_code = findViewById(R.id.input_code);
		// Prefills the code field only for a non-empty code. An empty string from the intent
		// leaves the field blank.
		if (recommend_code.length() > 0) {
			input_code.setText(recommend_code);
		}


		cb = findViewById(R.id.cb);

		cb_tv = findViewById(R.id.cb_tv);
		// The string resource holds markup, which Html.fromHtml turns into styled text.
		cb_tv.setText(Html.fromHtml(getString(R.string.account_alert)));

		btn_register = findViewById(R.id.btn_register);
		// Re-reads every field, then runs the checks in a fixed order. The first failing check
		// shows its toast and nothing is sent. Example: a valid email with a blank name stops at
		// the name toast, before the phone or password are looked at.
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				email = input_email.getText().toString();
				petname = input_petname.getText().toString();
				name = input_name.getText().toString();
				phone = input_phone.getText().toString();
				password = input_password.getText().toString();
				confirm_passwd = input_confirm_passwd.getText().toString();
				code = input_code.getText().toString();

				// 產生firebase token
				TelnotorFirebaseMessagingService.getToken_2(AccountRegisterActivity.this);

				if (!isValidMail(email)) {
					Toast.makeText(AccountRegisterActivity.this, getString(R.string.create_alert_email), Toast.LENGTH_LONG).show();
				} else if (name.trim().length() <= 0) {
					Toast.makeText(AccountRegisterActivity.this, getString(R.string.create_alert_name), Toast.LENGTH_LONG).show();
				} else if (petname.trim().length() <= 0) {
					Toast.makeText(AccountRegisterActivity.this, getString(R.string.create_alert_petname), Toast.LENGTH_LONG).show();
				} else if (!isValidMobile(phone)) {
					Toast.makeText(AccountRegisterActivity.this, getString(R.string.create_alert_phone), Toast.LENGTH_LONG).show();

				} else if (password.trim().length() <= 0 || password.length() < 6 || confirm_passwd.length() < 6) {
					Toast.makeText(AccountRegisterActivity.this, getString(R.string.create_alert_passward), Toast.LENGTH_LONG).show();
				} else if (!confirm_passwd.equals(password)) {
					Toast.makeText(AccountRegisterActivity.this, getString(R.string.create_alert_confirm_passwd2), Toast.LENGTH_LONG).show();
				} else {
					// The checkbox is checked last, so its toast appears only once every field is
					// valid.
					if (!cb.isChecked()) {
						Toast.makeText(AccountRegisterActivity.this, getString(R.string.create_alert_telnotor), Toast.LENGTH_LONG).show();
					} else {

						// The keyboard is hidden before the progress dialog shows, so the dialog
						// is not covered.
						if (getCurrentFocus() != null) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						}

						// The progress dialog is dismissed on both the success and the error
						// callback, so it never outlives the request.
						TelnotorDialog progressDialog = new TelnotorDialog(AccountRegisterActivity.this);
						progressDialog.show();

						StringRequest postRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										Log.i(TAG, "response :  " + response);
										// The reply is parsed before the progress dialog is
										// dismissed. Any result dialog opened by parsing therefore
										// appears while the progress dialog is still up, and stays
										// after it closes.
										parseRegisterJson(response);
										progressDialog.dismiss();
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.i(TAG, "VolleyError :  " + error);
								progressDialog.dismiss();
							}
						}
						) {
							@Override
							protected Map<String, String> getParams() {
								Map<String, String> params = new HashMap<>();
								params.put("action", "reg");

								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("petname", petname);
									jsonObject.put("name", name);
									jsonObject.put("email", email);
									jsonObject.put("phone", phone);
									jsonObject.put("password", password);
									jsonObject.put("recommendCode", code);
									params.put("data", jsonObject.toString());

								} catch (JSONException e) {
									Log.i(TAG, "JSONException:" + e);
								}

								// In test mode the URL and parameters are passed to
								// BaseConfig.getPostManData.
								if (BaseConfig.TEST_MODE) {
									BaseConfig.getPostManData(REGISTER_URL, params.toString());
								}

								return params;
							}
						};

						RequestQueue queue = BaseConfig.getRequestQueue(AccountRegisterActivity.this);
						// DefaultRetryPolicy adds timeout × multiplier on each retry. With 30000
						// ms, one retry and a multiplier of 1, the first try waits 30 s and the
						// retry 60 s.
						postRequest.setRetryPolicy(new DefaultRetryPolicy(
								30000,  // time out 30 sec
								1,      // retry 1
								1));    // back off multiplter
						queue.add(postRequest);
					}
				}
			}
		});

		recommend_receive = findViewById(R.id.recommend_receive);
		// Opens a fixed page under the configured domain in ItemWebviewNoClickActivity, passed as
		// the "url" extra.
		recommend_receive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountRegisterActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/events/tw/20250101_new_member/thu1538/");
				startActivity(intent);
			}
		});


		// Toggles between masked and plain text. PasswordTransformationMethod masks;
		// HideReturnsTransformationMethod leaves the characters visible.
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

				// Swapping the transformation method moves the cursor, so it is put back at the
				// end of the text.
				input_password.setSelection(input_password.getText().length());
			}
		});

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

				// Puts the cursor back at the end after the transformation swap, as for the
				// password field.
				input_confirm_passwd.setSelection(input_confirm_passwd.getText().length());
			}
		});

//		input email
		input_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					email = input_email.getText().toString();
					if (!input_email.getText().toString().equals("")) {
						email_clear.setVisibility(View.VISIBLE);

						if (isValidMail(email)) {
							// Asynchronous: the border, hint and button state change only when the
							// response comes back, inside getCheckNowInfo.
							getCheckNowInfo("email", email);

						} else {
							// textview_border15 is the error border used throughout this screen;
							// textview_border7 is the normal one.
							input_email.setBackgroundResource(R.drawable.textview_border15);
							hint_email.setVisibility(View.VISIBLE);
							hint_email.setText(R.string.create_alert_email2);
							isAllWrite();
						}
					}
					email_clear.setVisibility(View.GONE);
				} else {
					if (!input_email.getText().toString().equals("")) {
						email_clear.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// Emptying the field clears its error state, so a blank field never shows a leftover red
		// hint. The button is then re-evaluated, since a blank email must disable it.
		input_email.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (input_email.getText().toString().length() > 0) {
					email_clear.setVisibility(View.VISIBLE);
				} else {
					input_email.setBackgroundResource(R.drawable.textview_border7);
					hint_email.setVisibility(View.GONE);
					email_clear.setVisibility(View.GONE);
					isAllWrite();
				}
			}
		});

		// setText("") fires the text watcher, which resets the border and hint and re-runs
		// isAllWrite.
		email_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input_email.setText("");
			}
		});

//		input name
		input_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					name = input_name.getText().toString();
					if (!input_name.getText().toString().trim().equals("")) {
						input_name.setBackgroundResource(R.drawable.textview_border7);
						hint_name.setVisibility(View.GONE);
					} else {
						if (!input_name.getText().toString().equals("")) {
							input_name.setBackgroundResource(R.drawable.textview_border15);
							hint_name.setVisibility(View.VISIBLE);
							hint_name.setText(R.string.setting_null3);
						}
					}

					// Runs on every focus loss so the button tracks the name field even when no
					// hint changed.
					isAllWrite();
					name_clear.setVisibility(View.GONE);
				} else {
					if (!input_name.getText().toString().equals("")) {
						name_clear.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// Clearing the name resets its error state and re-evaluates the button. Typing only shows
		// the clear icon.
		input_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (input_name.getText().toString().length() > 0) {
					name_clear.setVisibility(View.VISIBLE);
				} else {
					input_name.setBackgroundResource(R.drawable.textview_border7);
					hint_name.setVisibility(View.GONE);
					name_clear.setVisibility(View.GONE);
					isAllWrite();
				}
			}
		});

		name_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input_name.setText("");
			}
		});

//		input petname
		input_petname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					petname = input_petname.getText().toString();
					if (!input_petname.getText().toString().trim().equals("")) {
						getCheckNowInfo("petname", petname);

					} else {
						if (!input_petname.getText().toString().equals("")) {
							input_petname.setBackgroundResource(R.drawable.textview_border15);
							hint_petname.setVisibility(View.VISIBLE);
							hint_petname.setText(R.string.setting_null4);
							isAllWrite();

						} else {
							isAllWrite();
						}
					}

					petname_clear.setVisibility(View.GONE);
				} else {
					if (!input_petname.getText().toString().equals("")) {
						petname_clear.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// Same pattern as the other fields: emptying resets the border and hint and re-checks the
		// button; typing shows the clear icon.
		input_petname.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (input_petname.getText().toString().length() > 0) {
					petname_clear.setVisibility(View.VISIBLE);
				} else {
					input_petname.setBackgroundResource(R.drawable.textview_border7);
					hint_petname.setVisibility(View.GONE);
					petname_clear.setVisibility(View.GONE);
					isAllWrite();
				}
			}
		});

		petname_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input_petname.setText("");
			}
		});

//		input phone
		input_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					phone = input_phone.getText().toString();
					if (!input_phone.getText().toString().equals("")) {
						if (isValidMobile(phone)) {
							getCheckNowInfo("phone", phone);

						} else {
							input_phone.setBackgroundResource(R.drawable.textview_border15);
							hint_phone.setVisibility(View.VISIBLE);
							hint_phone.setText(R.string.create_alert_phone2);
							isAllWrite();
						}
					} else {
						isAllWrite();

					}

					phone_clear.setVisibility(View.GONE);
				} else {
					if (!input_phone.getText().toString().equals("")) {
						phone_clear.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// Clearing the phone resets its error state, so a later valid entry starts clean.
		input_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (input_phone.getText().toString().length() > 0) {
					phone_clear.setVisibility(View.VISIBLE);
				} else {
					input_phone.setBackgroundResource(R.drawable.textview_border7);
					hint_phone.setVisibility(View.GONE);
					phone_clear.setVisibility(View.GONE);
					isAllWrite();
				}
			}
		});

		phone_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input_phone.setText("");
			}
		});

//		input password
		input_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (input_password.getText().toString().length() >= 6 && input_password.getText().toString().length() <= 16) {
						if (!input_password.getText().toString().trim().equals("")) {
							input_password.setBackgroundResource(R.drawable.textview_border7);
							hint_password.setVisibility(View.GONE);
							// The confirmation is compared only if the user has typed one, so an
							// empty confirmation is not flagged early.
							if (input_confirm_passwd.getText().toString().length() > 0) {
								if (input_password.getText().toString().equals(input_confirm_passwd.getText().toString())) {
									input_confirm_passwd.setBackgroundResource(R.drawable.textview_border7);
									hint_confirm_passwd.setVisibility(View.GONE);
								} else {
									input_confirm_passwd.setBackgroundResource(R.drawable.textview_border15);
									hint_confirm_passwd.setVisibility(View.VISIBLE);
									hint_confirm_passwd.setText(R.string.create_alert_confirm_passwd2);
								}
							}


						} else {
							if (!input_password.getText().toString().equals("")) {
								input_password.setBackgroundResource(R.drawable.textview_border15);
								hint_password.setVisibility(View.VISIBLE);
								hint_password.setText(R.string.setting_null5);
							}
						}
					} else {
						// An empty field is not flagged; only a wrong length with some text shows
						// the hint.
						if (input_password.getText().toString().length() != 0) {
							input_password.setBackgroundResource(R.drawable.textview_border15);
							hint_password.setVisibility(View.VISIBLE);
							hint_password.setText(R.string.create_alert_passward2);
						}
					}
					isAllWrite();
					password_clear.setVisibility(View.GONE);
				} else {
					if (!input_password.getText().toString().equals("")) {
						password_clear.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		// Emptying the password resets its own hint, but not the confirmation's hint.
		input_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (input_password.getText().toString().length() > 0) {
					password_clear.setVisibility(View.VISIBLE);
				} else {
					input_password.setBackgroundResource(R.drawable.textview_border7);
					hint_password.setVisibility(View.GONE);
					password_clear.setVisibility(View.GONE);
					isAllWrite();
				}
			}
		});

		password_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input_password.setText("");
			}
		});

//		input confirm password
		input_confirm_passwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!input_confirm_passwd.getText().toString().equals("")) {
						if (input_confirm_passwd.getText().toString().length() > 0) {
							if (input_confirm_passwd.getText().toString().equals(input_password.getText().toString())) {
								input_confirm_passwd.setBackgroundResource(R.drawable.textview_border7);
								hint_confirm_passwd.setVisibility(View.GONE);
							} else {
								input_confirm_passwd.setBackgroundResource(R.drawable.textview_border15);
								hint_confirm_passwd.setVisibility(View.VISIBLE);
								hint_confirm_passwd.setText(R.string.create_alert_confirm_passwd2);
							}
						}
					}
					isAllWrite();
					confirm_password_clear.setVisibility(View.GONE);
				} else {
					if (!input_confirm_passwd.getText().toString().equals("")) {
						confirm_password_clear.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// Clearing the confirmation removes its mismatch hint and re-checks the button.
		input_confirm_passwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (input_confirm_passwd.getText().toString().length() > 0) {
					confirm_password_clear.setVisibility(View.VISIBLE);
				} else {
					input_confirm_passwd.setBackgroundResource(R.drawable.textview_border7);
					hint_confirm_passwd.setVisibility(View.GONE);
					confirm_password_clear.setVisibility(View.GONE);
					isAllWrite();
				}
			}
		});

		confirm_password_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input_confirm_passwd.setText("");
			}
		});

//		input code
		input_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					code_clear.setVisibility(View.GONE);
				} else {
					if (!input_code.getText().toString().equals("")) {
						code_clear.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		input_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (input_code.getText().toString().length() > 0) {
					code_clear.setVisibility(View.VISIBLE);
				} else {
					code_clear.setVisibility(View.GONE);
					// Resets the red border that parseRegisterJson sets when the server rejects
					// the recommendation code.
					input_code.setBackgroundResource(R.drawable.textview_border7);
				}
			}
		});

		code_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input_code.setText("");
			}
		});

		// Tapping the label when the box is already ticked opens a read-only terms dialog: the
		// agree button is hidden, and closing leaves the box ticked. When the box is unticked, the
		// label ticks it and runs the checkbox's listener, which opens the agreeing dialog.
		cb_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb.isChecked()) {
					if (cbDialog == null || !cbDialog.isShowing()) {
						cbDialog = new Dialog(AccountRegisterActivity.this);
						// The request completes after the detail text below is set, so this dialog
						// shows the text from an earlier fetch. The refreshed str_notice is used
						// by the next dialog.
						getNoticeJson();
						cbDialog.setContentView(R.layout.dialog_register_cb);
						cbDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						cbDialog.show();
						// Not cancelable, so the dialog closes only through its own buttons.
						cbDialog.setCancelable(false);

						RelativeLayout close = cbDialog.findViewById(R.id.close);
						close.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								cbDialog.dismiss();
							}
						});

						NestedScrollView nestedScrollView = cbDialog.findViewById(R.id.nestedScrollView);
						AppCompatButton btn_save = cbDialog.findViewById(R.id.btn_save);
						btn_save.setVisibility(View.GONE);

						TextView detail = cbDialog.findViewById(R.id.detail);
						detail.setText(Html.fromHtml(str_notice));

						TextView scroll_down = cbDialog.findViewById(R.id.scroll_down);
						scroll_down.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								nestedScrollView.fullScroll(View.FOCUS_DOWN);
							}
						});

						nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
							@Override
							public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
								// The bottom is reached when the scroll offset equals the content
								// height minus the viewport height. Example: content 2000 px and
								// viewport 800 px give a bottom at y = 1200.
								if (y == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
									scroll_down.setVisibility(View.INVISIBLE);
								}
							}
						});
					}
				} else {
					cb.setChecked(true);
					// callOnClick only invokes the listener and does not toggle the box, so the
					// checkbox listener sees it ticked and opens the dialog.
					cb.callOnClick();
				}
			}
		});

		// A tick opens the terms dialog. Closing it unticks the box, and the agree button gets its
		// action only after the text is scrolled to the bottom. An untick just re-evaluates the
		// register button.
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb.isChecked()) {
					if (cbDialog == null || !cbDialog.isShowing()) {
						cbDialog = new Dialog(AccountRegisterActivity.this);
						getNoticeJson();
						cbDialog.setContentView(R.layout.dialog_register_cb);
						cbDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						cbDialog.show();
						cbDialog.setCancelable(false);

						RelativeLayout close = cbDialog.findViewById(R.id.close);
						close.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								cbDialog.dismiss();
								// Closing without agreeing reverts the tick, so isAllWrite sees
								// the box unticked.
								cb.setChecked(false);
								isAllWrite();
							}
						});

						NestedScrollView nestedScrollView = cbDialog.findViewById(R.id.nestedScrollView);
						AppCompatButton btn_save = cbDialog.findViewById(R.id.btn_save);

						TextView detail = cbDialog.findViewById(R.id.detail);
						detail.setText(Html.fromHtml(str_notice));

						TextView scroll_down = cbDialog.findViewById(R.id.scroll_down);
						scroll_down.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								nestedScrollView.fullScroll(View.FOCUS_DOWN);
							}
						});

						nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
							@Override
							public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
								if (y == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
									scroll_down.setVisibility(View.INVISIBLE);
									// The agree button gets its look and its click handler only
									// here, once the bottom has been reached. It is re-assigned on
									// each scroll event that lands exactly at the bottom.
									btn_save.setBackgroundResource(R.drawable.dialog_rounded_bg10);
									btn_save.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											cbDialog.dismiss();
											cb.setChecked(true);
											isAllWrite();
										}
									});
								}
							}
						});
					}
				} else {
					isAllWrite();
				}

			}
		});

		// When the keyboard hides, the focused field loses focus. This fires the focus-loss checks
		// above without the user tapping elsewhere.
		EPSoftKeyBoardListener.setListener(this, new EPSoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
			}

			@Override
			public void keyBoardHide(int height) {
				// getCurrentFocus can return null when nothing is focused, and the catch turns the
				// resulting exception into a log line.
				try {
					AccountRegisterActivity.this.getCurrentFocus().clearFocus();
				} catch (Exception e) {
					Log.i(TAG, "Exception :  " + e);
				}
			}
		});
	}

	/**
	 * Handles three reply shapes. Without a "data" key, the "error" object's message goes into a
	 * retry dialog. If data.code is not "200", either the single message or the joined detail
	 * messages are shown. On "200" the guid is stored and the screen moves on. A reply that cannot
	 * be parsed is only logged.
	 */
	private void parseRegisterJson(String json) {

		try {
			JSONObject jsonObject = new JSONObject(json);

			if (!jsonObject.has("data")) {
				// "error" is read as a string and parsed again, so it may arrive as a nested
				// object or as a JSON-encoded string.
				JSONObject error = new JSONObject(jsonObject.getString("error"));

				final Dialog dialog = new Dialog(AccountRegisterActivity.this);
				dialog.setContentView(R.layout.dialog_register);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();
				dialog.setCancelable(false);

				final TextView error_msg = dialog.findViewById(R.id.error_msg);
				final TextView sure = dialog.findViewById(R.id.sure);

				error_msg.setText(error.getString("message"));
				sure.setText("再試一次");

				RelativeLayout try_again_layout = dialog.findViewById(R.id.try_again_layout);
				try_again_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// If the target names the recommendation code, only the code field is
							// marked red. Any other target re-runs the three uniqueness checks so
							// their hints show which field failed.
							if (error.getString("target").contains("recommend_code_unusable")) {
								input_code.setBackgroundResource(R.drawable.textview_border15);

							} else {
								getCheckNowInfo("email", email);
								getCheckNowInfo("petname", petname);
								getCheckNowInfo("phone", phone);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						dialog.dismiss();
					}
				});
				RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
				close_rv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			} else {
				final JSONObject data = new JSONObject(jsonObject.getString("data"));

				if (!data.getString("code").equals("200")) {
					// org.json's getString returns the text "null" for a JSON null, so this branch
					// catches a missing details list.
					if (data.getString("details").equals("null")) {
						final Dialog dialog = new Dialog(AccountRegisterActivity.this);
						dialog.setContentView(R.layout.dialog_register);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog.show();
						dialog.setCancelable(false);

						final TextView error_msg = dialog.findViewById(R.id.error_msg);
						final TextView sure = dialog.findViewById(R.id.sure);

						error_msg.setText(data.getString("message"));
						sure.setText("再試一次");

						RelativeLayout try_again_layout = dialog.findViewById(R.id.try_again_layout);
						try_again_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// Only the recommendation-code target is handled here; the
									// other fields keep their current hints.
									if (data.getString("target").contains("recommend_code_unusable")) {
										input_code.setBackgroundResource(R.drawable.textview_border15);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

								dialog.dismiss();
							}
						});
						RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
						close_rv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					} else {

						// details is parsed as an array of objects, each carrying a TraChineseMsg
						// text. An empty array shows no dialog at all.
						JSONArray details = new JSONArray(data.getString("details"));

						if (details.length() > 0) {
							final Dialog dialog = new Dialog(AccountRegisterActivity.this);
							dialog.setContentView(R.layout.dialog_register);
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							dialog.show();
							dialog.setCancelable(false);

							final TextView error_msg = dialog.findViewById(R.id.error_msg);
							String e_msg = "";
							// Messages are joined with newlines. Example: two entries "A" and "B"
							// give "A\nB".
							for (int i = 0; i < details.length(); i++) {
								if (i == 0) {
									e_msg = details.getJSONObject(i).getString("TraChineseMsg");
								} else {
									e_msg += "\n" + details.getJSONObject(i).getString("TraChineseMsg");
								}
							}
							error_msg.setText(e_msg);

							final TextView sure = dialog.findViewById(R.id.sure);
							sure.setText("重新註冊");

							RelativeLayout try_again_layout = dialog.findViewById(R.id.try_again_layout);
							try_again_layout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Retrying re-runs the uniqueness checks and clears both
									// password fields and the code. Each setText("") fires its
									// watcher, which resets that field's hint and disables the
									// button until the form is refilled.
									dialog.dismiss();
									getCheckNowInfo("email", email);
									getCheckNowInfo("petname", petname);
									getCheckNowInfo("phone", phone);
									input_password.setText("");
									input_confirm_passwd.setText("");
									input_code.setText("");
								}
							});
							RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
							close_rv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
						}
					}

				} else {
					try {
						// details is expected to be an object here, unlike the array read in the
						// failure branch.
						JSONObject details = new JSONObject(data.getString("details"));

						// The new account's guid is stored under TELNOTOR/ID before leaving. If
						// details cannot be parsed or lacks guid, the catch finishes the screen
						// without storing it.
						getSharedPreferences(DATA, MODE_PRIVATE).edit().putString(TELNOTOR_ID, details.getString("guid")).apply();

						// The next screen gets the isRegister flag and the email as typed, read
						// from the field rather than from the email snapshot.
						Intent intent = new Intent(AccountRegisterActivity.this, ForgetPasswordFinishActivity.class);
						intent.putExtra("isRegister", true);
						intent.putExtra("emailAccount", input_email.getText().toString());
						startActivity(intent);
						finish();

					} catch (JSONException e) {

						// finish() runs before the log call, so the screen closes even though no
						// id was stored.
						finish();

						Log.i(TAG, "JSONException :  " + e);
					}
				}
			}

		} catch (JSONException e) {
			// An unparsable reply only logs; the caller still dismisses the progress dialog after
			// this returns.
			Log.i(TAG, "JSONException :  " + e);
		}
	}

	/**
	 * GETs the terms and stores regTerms followed by privatePolicy in str_notice. details is
	 * parsed before the code is checked, so a non-200 reply without parsable details ends in the
	 * catch. Any failure leaves str_notice unchanged; a network error also shows a short toast.
	 */
	private void getNoticeJson() {
		StringRequest stringRequest = new StringRequest(Request.Method.GET, NOTICE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONObject data = new JSONObject(jsonObject.getString("data"));
							JSONObject details = new JSONObject(data.getString("details"));

							// Only a "200" code replaces the stored text, so a failed refresh
							// keeps the earlier terms.
							if (data.getString("code").equals("200")) {
								str_notice = details.getString("regTerms") + details.getString("privatePolicy");

							}

						} catch (JSONException e) {
							Log.i(TAG, "JSONException :  " + e);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "VolleyError :  " + error);
				Toast.makeText(AccountRegisterActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
			}
		}
		);

		RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,  // time out 30 sec
				1,      // retry 1
				1));    // back off multipler
		requestQueue.add(stringRequest);
	}

	/**
	 * Posts a uniqueness check for one field, with action checkEmailExist, checkPhoneExist or
	 * checkPetnameExist and data {action: value}. A reply with "data" clears that field's hint;
	 * one with "error" shows the taken-value hint. Anything else leaves the hint as is.
	 */
	private void getCheckNowInfo(final String action, final String data) {
		StringRequest postRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "response :  " + response);

						try {
							JSONObject jsonObject = new JSONObject(response);
							// The reply is matched to its field through the captured action.
							// Several checks in flight at once each update only their own field.
							switch (action) {
								case "email":
									if (jsonObject.has("data")) {
										input_email.setBackgroundResource(R.drawable.textview_border7);
										hint_email.setVisibility(View.GONE);
									} else if (jsonObject.has("error")) {
										input_email.setBackgroundResource(R.drawable.textview_border15);
										hint_email.setVisibility(View.VISIBLE);
										hint_email.setText(R.string.create_alert_email3);
									}
									break;
								case "petname":
									if (jsonObject.has("data")) {
										input_petname.setBackgroundResource(R.drawable.textview_border7);
										hint_petname.setVisibility(View.GONE);
									} else if (jsonObject.has("error")) {
										input_petname.setBackgroundResource(R.drawable.textview_border15);
										hint_petname.setVisibility(View.VISIBLE);
										hint_petname.setText(R.string.create_alert_petname2);
									}
									break;
								case "phone":
									if (jsonObject.has("data")) {
										input_phone.setBackgroundResource(R.drawable.textview_border7);
										hint_phone.setVisibility(View.GONE);
									} else if (jsonObject.has("error")) {
										input_phone.setBackgroundResource(R.drawable.textview_border15);
										hint_phone.setVisibility(View.VISIBLE);
										hint_phone.setText(R.string.create_alert_phone3);
									}
									break;
							}

							// The button is re-checked after every parsed reply, since the hint
							// visibility it reads may just have changed.
							isAllWrite();

						} catch (JSONException e) {
							Log.i(TAG, "JSONException :  " + e);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure is only logged, leaving the field's border and hint as they
				// were before the check.
				Log.i(TAG, "VolleyError :  " + error);
			}
		}
		) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				// Any action other than the three known names adds no action parameter but still
				// sends the data object.
				if (action.equals("email")) {
					params.put("action", "checkEmailExist");

				} else if (action.equals("phone")) {
					params.put("action", "checkPhoneExist");

				} else if (action.equals("petname")) {
					params.put("action", "checkPetnameExist");

				}

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put(action, data);
					params.put("data", jsonObject.toString());

				} catch (JSONException e) {
					Log.i(TAG, "JSONException:" + e);
				}

				if (BaseConfig.TEST_MODE) {
					BaseConfig.getPostManData(REGISTER_URL, params.toString());
				}

				return params;
			}
		};

		RequestQueue queue = BaseConfig.getRequestQueue(this);
		postRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,  // time out 30 sec
				1,      // retry 1
				1));    // back off multipler
		queue.add(postRequest);
	}

	/**
	 * Enables the register button only when every field is non-blank, the password has at least 6
	 * characters and equals the confirmation, the box is ticked, and all six hints are GONE.
	 * Example: a correct form with the phone hint still visible after a taken-number reply keeps
	 * the button grey.
	 */
	private void isAllWrite() {
		if (!input_email.getText().toString().trim().equals("")
				&& !input_petname.getText().toString().trim().equals("")
				&& !input_name.getText().toString().trim().equals("")
				&& !input_phone.getText().toString().trim().equals("")
				&& !input_password.getText().toString().trim().equals("")
				&& input_password.getText().toString().length() >= 6
				&& input_confirm_passwd.getText().toString().equals(input_password.getText().toString())
				&& cb.isChecked()
				&& hint_email.getVisibility() == View.GONE
				&& hint_name.getVisibility() == View.GONE
				&& hint_petname.getVisibility() == View.GONE
				&& hint_phone.getVisibility() == View.GONE
				&& hint_password.getVisibility() == View.GONE
				&& hint_confirm_passwd.getVisibility() == View.GONE
		) {
			btn_register.setEnabled(true);
			btn_register.setBackgroundResource(R.drawable.dialog_rounded_bottom_all14);

		} else {
			btn_register.setEnabled(false);
			btn_register.setBackgroundResource(R.drawable.corners_bg_gray);
		}
	}

	private boolean isValidMail(String email) {
		boolean check;
		String REGEX_PATTERN = "^(^\\w)[A-Za-z0-9._-]*@([a-zA-Z0-9][A-Za-z0-9_-]*)(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
		Pattern p = Pattern.compile(REGEX_PATTERN);
		Matcher m = p.matcher(email);//就是這裡的正則表達式
		check = m.matches();
		return check;
	}

	private boolean isValidMobile(String number) {
		// Exactly ten digits starting with "09". Example: "0912345678" matches; "091234567" and
		// "0812345678" do not.
		String REGEX_PATTERN = "^09[0-9]{8}$";
		return java.util.regex.Pattern.matches(REGEX_PATTERN, number);
	}

	//判断是否含有特殊字符
	private boolean isValidPassword(String str) {
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return !m.find();
	}

}
