/*
 * Drives the code-entry screen: six boxes whose watchers move focus and toggle the confirm button
 * through isAllWrite, a 30-second cooldown that gates the resend link, and two Volley posts to the
 * login endpoint. Resend posts the original data again and refreshes remainingSendCount, which
 * both the cooldown and the resend click read. Verify joins the boxes into checkCode and, on
 * success, stores the guid, posts the FCM token and hands over to MainActivity. All state comes
 * from the intent extras read in initData, which must run after initView because its listeners and
 * isAllWrite use the views initView looks up.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.android.TelnotorFirebaseMessagingService;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * SMS-code step of the phone login. AccountLoginActivity opens it once sendLoginCheckCode has sent
 * the first code. The six boxes make up the code; a right code logs the user in as the e-mail
 * login does (ID stored, FCM token sent, MainActivity opened).
 */
public class SendCodeActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    /**
     * Preference key for the logged-in guid; setNoticeToken reads it back straight after
     * verifyCheckCode writes it.
     */
    private static final String TELNOTOR_ID = "ID";
    /**
     * Resending and verifying both post to the login endpoint and differ only by the "action"
     * parameter.
     */
    private static final String LOGIN_URL = BaseConfig.getDomain() + "/app/config/login_api.php";
    /**
     * Receives the device's FCM token together with the new ID right after a successful login.
     */
    private static final String FCM_URL = BaseConfig.getDomain() + "/app/common/notice_token.php";
    /**
     * One character is expected per box; their texts joined in order from box 1 to box 6 make up
     * checkCode.
     */
    private EditText input_code1, input_code2, input_code3, input_code4, input_code5, input_code6;
    private Button comfirm;
    private RelativeLayout resend, back;
    private TextView resend_count_tv, time_tv, title_hint, content_hint, resend_tv;
    private LinearLayout linearLayout;
    private ImageView logo;
    /**
     * Resend cooldown timer, replaced each time showRemainingCount starts a new one and cancelled
     * in onDestroy.
     */
    private CountDownTimer cdt;
    /**
     * The strings passed in by AccountLoginActivity. data is the {phone, birthday} JSON of the
     * first send and is posted again unchanged on a resend. Only the exact text "0" in
     * remainingSendCount counts as no sends left.
     */
    private String remainingSendCount, expiredTime, resendAllowedAfter, data, phone, persistent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout is built with
        // ThemeAccount.
        setTheme(R.style.ThemeAccount);
        setContentView(R.layout.activity_send_code);

        // initView must come first: initData calls isAllWrite and attaches listeners to the views
        // found there.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the resend cooldown, which would otherwise keep running on the finished screen.
        if(cdt != null)
            cdt.cancel();
        super.onDestroy();
    }

    private void initView() {
        input_code1 = findViewById(R.id.input_code1);
        input_code2 = findViewById(R.id.input_code2);
        input_code3 = findViewById(R.id.input_code3);
        input_code4 = findViewById(R.id.input_code4);
        input_code5 = findViewById(R.id.input_code5);
        input_code6 = findViewById(R.id.input_code6);
        comfirm = findViewById(R.id.comfirm);
        resend = findViewById(R.id.resend);
        resend_count_tv = findViewById(R.id.resend_count_tv);
        title_hint = findViewById(R.id.title_hint);
        content_hint = findViewById(R.id.content_hint);
        linearLayout = findViewById(R.id.linearLayout);
        time_tv = findViewById(R.id.time_tv);
        resend_tv = findViewById(R.id.resend_tv);
        logo = findViewById(R.id.logo);
        back = findViewById(R.id.back);

        //回到首頁
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo leaves the login flow for the home screen and finishes this one without
                // logging in.
                Intent intent = new Intent(SendCodeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        //返回上一頁
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Runs before any box has text, so the confirm button starts disabled.
        isAllWrite();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras fall back to empty strings, and persistent to "0"; an empty
            // remainingSendCount is not "0", so it still counts as sends left.
            expiredTime = bundle.getString("expiredTime", "");
            resendAllowedAfter = bundle.getString("resendAllowedAfter", "");
            remainingSendCount = bundle.getString("remainingSendCount", "");
            data = bundle.getString("data", "");
            phone = bundle.getString("phone", "");
            persistent = bundle.getString("persistent", "0");
        }

        // Starts the first cooldown straight away, since AccountLoginActivity has just sent the
        // first code.
        showRemainingCount();

        input_code1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(input_code1.getText().toString().length() > 0) {
                    isAllWrite();
                    // Filling a box moves focus to the next one, so the code can be typed without
                    // tapping each box.
                    input_code2.requestFocus();
                } else {
                    // Box 1 has no box before it, so clearing it only refreshes the confirm button
                    // and keeps focus here.
                    isAllWrite();
                }
            }
        });

        input_code2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A filled box moves focus forward, a cleared one moves it back.
                if(input_code2.getText().toString().length() > 0) {
                    isAllWrite();
                    input_code3.requestFocus();
                } else {
                    isAllWrite();
                    input_code1.requestFocus();
                }
            }
        });

        input_code3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(input_code3.getText().toString().length() > 0) {
                    isAllWrite();
                    input_code4.requestFocus();
                } else {
                    isAllWrite();
                    input_code2.requestFocus();
                }
            }
        });

        input_code4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(input_code4.getText().toString().length() > 0) {
                    isAllWrite();
                    input_code5.requestFocus();
                } else {
                    isAllWrite();
                    input_code3.requestFocus();
                }
            }
        });

        input_code5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(input_code5.getText().toString().length() > 0) {
                    isAllWrite();
                    input_code6.requestFocus();
                } else {
                    isAllWrite();
                    input_code4.requestFocus();
                }
            }
        });

        input_code6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(input_code6.getText().toString().length() > 0) {
                    isAllWrite();
                    // The last box hands focus to the container rather than to another box, taking
                    // the cursor out of the code boxes.
                    linearLayout.requestFocus();
                } else {
                    isAllWrite();
                    input_code5.requestFocus();
                }
            }
        });


        //點選畫面收起鍵盤
        linearLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only hides the keyboard when some view has focus, since the window token is
                // taken from that view.
                if(getCurrentFocus() != null) {
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });


        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //每日重送按鈕, 倒數結束且今日還有次數才送出
                if(time_tv.getText().toString().length() == 0 && !remainingSendCount.equals("0")) {
                    // The count shown is only changed by the server's reply in sendCheckCode, not
                    // decremented here.
                    sendCheckCode();
                }
            }
        });

        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled button gets no clicks, so this only runs once isAllWrite has seen all
                // six boxes filled.
                verifyCheckCode();
            }
        });
    }


    /**
     * Shows how many sends are left today. With none left there is no leading separator and no
     * cooldown; otherwise the 30-second resend cooldown (re)starts.
     */
    private void showRemainingCount() {
        // Example: "3" shows "｜今日剩餘 3 次" and starts a new cooldown; "0" shows the text without the
        // separator and starts none.
        if(remainingSendCount.equals("0")) {
            resend_count_tv.setText("今日剩餘 " + remainingSendCount + " 次");
            resend_tv.setTextColor(getResources().getColor(R.color.q_gray56));

        } else {
            resend_count_tv.setText("｜今日剩餘 " + remainingSendCount + " 次");
            resend_tv.setTextColor(getResources().getColor(R.color.q_gray56));

            // A running cooldown is cancelled before a new one replaces it, so only one timer
            // writes to time_tv at a time.
            if(cdt != null)
                cdt.cancel();

            // time_tv is non-empty while the cooldown runs; the resend click needs it empty.
            cdt = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // toSeconds truncates, so the first tick, just under 30,000 ms left, shows 29
                    // rather than 30.
                    long duration = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                    // Single-digit seconds get a leading zero: 7 shows as (00:07), 15 as (00:15).
                    if (duration < 10) {
                        time_tv.setText("(00:0" + duration + ")");
                    } else {
                        time_tv.setText("(00:" + duration + ")");
                    }
                }

                @Override
                public void onFinish() {
                    // Emptying time_tv is what lets the resend click through again, as long as
                    // sends remain.
                    time_tv.setText("");
                    if(remainingSendCount.equals("0")) {
                        resend_tv.setTextColor(getResources().getColor(R.color.q_gray56));

                    } else {
                        // The highlighted colour marks the resend link as usable again.
                        resend_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                    }

                    if(cdt != null)
                        cdt.cancel();
                }
            }.start();
        }
    }


    /**
     * Sends the code again: the same sendLoginCheckCode post as AccountLoginActivity, with the data
     * it passed in. On success the remaining count is updated, the cooldown restarts and the boxes
     * are cleared. An error reply is shown in a dialog.
     */
    private void sendCheckCode() {
        try {
            // The loading dialog is dismissed in both the reply and the error listener, and in the
            // reply listener even after a JSON parse failure, because the dismiss comes after the
            // catch.
            final TelnotorDialog loadingDialog = new TelnotorDialog(this);
            loadingDialog.show();
            //POST
            StringRequest request = new StringRequest(Request.Method.POST, LOGIN_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "" + response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any reply carrying an "error" key is a refusal; its value is parsed
                        // again as a JSON object holding target and message.
                        if (jsonObject.has("error")) {
                            JSONObject jsonObjectError = new JSONObject(jsonObject.getString("error"));
                            String target = jsonObjectError.getString("target");

                            final Dialog dialog = new Dialog(SendCodeActivity.this);
                            // account_locked gets a dialog with a link to the unlock page; every
                            // other target gets a plain message dialog with one confirm button.
                            if(target.equals("account_locked")) {
                                dialog.setContentView(R.layout.dialog_intent);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.show();
                                // Not cancelable, so the back key cannot close it and only its own
                                // buttons dismiss it.
                                dialog.setCancelable(false);
                                TextView error_msg = dialog.findViewById(R.id.error_msg);
                                error_msg.setText(jsonObjectError.getString("message"));

                                RelativeLayout intent_layout = dialog.findViewById(R.id.intent_layout);
                                intent_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(BaseConfig.getDomain()  + "/support/unlock.php"));//解鎖帳號
                                        // The unlock page opens in whichever app handles the web
                                        // URL, outside this app.
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });

                                RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                                cancel_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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
                                dialog.setContentView(R.layout.dialog_common);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.show();
                                dialog.setCancelable(false);
                                TextView error_msg = dialog.findViewById(R.id.error_msg);
                                error_msg.setText(jsonObjectError.getString("message"));

                                RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                                sure_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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
                            }

                        } else {
                            //驗證碼重新發送成功
                            JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));
                            JSONObject jsonObjectDetails = new JSONObject(jsonObjectData.getString("details"));
                            // The new count comes from data.details of the reply and replaces the
                            // one passed in by AccountLoginActivity.
                            remainingSendCount = jsonObjectDetails.getString("remainingSendCount");

                            // Restarts the 30-second cooldown unless the new count is "0", so a
                            // resend never comes straight after another.
                            showRemainingCount();

                            // Resets the hint to its normal grey text, undoing the red wrong-code
                            // hint that verifyCheckCode may have shown.
                            title_hint.setText("已發送驗證碼！");
                            content_hint.setText("請於下方欄位輸入");
                            title_hint.setTextColor(getResources().getColor(R.color.q_gray61));
                            content_hint.setTextColor(getResources().getColor(R.color.q_gray61));

                            // Cleared from box 6 down, so the watchers walk focus back to box 1.
                            input_code6.setText("");
                            input_code5.setText("");
                            input_code4.setText("");
                            input_code3.setText("");
                            input_code2.setText("");
                            input_code1.setText("");

                            // Leaves confirm disabled now that every box is empty.
                            isAllWrite();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //隱藏loading
                    loadingDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and HTTP error statuses only show the Volley error text in
                    // a toast; the boxes and the count stay as they were.
                    Toast.makeText(SendCodeActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "error" + error);

                    //隱藏loading
                    loadingDialog.dismiss();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    //Post params
                    params.put("action", "sendLoginCheckCode");  // 傳送驗證碼
                    params.put("data", data);

                    if(BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(LOGIN_URL, params.toString());
                    }
                    return params;
                }
            };
            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            // 30-second timeout with one retry; Volley adds timeout × multiplier before retrying,
            // so with 1.0 the retry gets 60 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            Log.i(TAG, "sendCheckCode Exception " + e);
        }
    }


    /**
     * Logs in with the phone and the six-box code. A reply with "error" is a wrong code: the hint
     * turns red and the boxes are cleared. Otherwise data.details.guid is stored as the ID, the FCM
     * token is sent and MainActivity opens.
     */
    private void verifyCheckCode() {
        try {
            final TelnotorDialog loadingDialog = new TelnotorDialog(this);
            loadingDialog.show();
            // Not cancelable, so back cannot dismiss the loading dialog while the login post is in
            // flight.
            loadingDialog.setCancelable(false);

            // Example: boxes 1 to 6 holding 4, 8, 1, 5, 9, 0 give checkCode "481590".
            String checkCode = input_code1.getText().toString() + input_code2.getText().toString() +
                    input_code3.getText().toString() + input_code4.getText().toString() +
                    input_code5.getText().toString() + input_code6.getText().toString();

            //拼成JSON
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("checkCode", checkCode);
            // persistent is passed on exactly as received, "0" when the extra was missing.
            jsonObject.put("persistent", persistent);

            //POST
            StringRequest request = new StringRequest(Request.Method.POST, LOGIN_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any error reply is treated as a wrong code; the message it carries is
                        // not shown.
                        if (jsonObject.has("error")) {
                            //驗證碼錯誤
                            title_hint.setText("無效的驗證碼！");
                            content_hint.setText("請重新發送並再次輸入");
                            title_hint.setTextColor(getResources().getColor(R.color.text_watchlist3));
                            content_hint.setTextColor(getResources().getColor(R.color.text_watchlist3));

                            // Cleared from box 6 down, as in sendCheckCode, so the watchers walk
                            // focus back to box 1.
                            input_code6.setText("");
                            input_code5.setText("");
                            input_code4.setText("");
                            input_code3.setText("");
                            input_code2.setText("");
                            input_code1.setText("");

                            isAllWrite();

                        } else {
                            //login success
                            JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));
                            JSONObject jsonObjectDetails = new JSONObject(jsonObjectData.getString("details"));
                            String guid = jsonObjectDetails.getString("guid");
                            SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
                            // apply() updates the in-memory preferences at once, so
                            // setNoticeToken's read on the next line already sees the new guid.
                            settings.edit().putString(TELNOTOR_ID, guid).apply();
                            setNoticeToken();         //設定FCM token

                            // The token post is only queued, not awaited, before MainActivity
                            // opens and this screen finishes.
                            Intent intent = new Intent(SendCodeActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    } catch (JSONException e) {
                        // A reply without the expected data.details.guid is only logged, and the
                        // screen stays as it was with the loading dialog then dismissed.
                        e.printStackTrace();
                    }
                    //隱藏loading
                    loadingDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(SendCodeActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "error" + error);

                    //隱藏loading
                    loadingDialog.dismiss();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    //Post params
                    params.put("action", "verifyLoginCheckCode");  // 以簡訊驗證碼登入
                    params.put("data", jsonObject.toString());

                    if(BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(LOGIN_URL, params.toString());
                    }
                    return params;
                }
            };
            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            Log.i(TAG, "verifyCheckCode Exception " + e);
        }
    }


    /**
     * Posts the FCM token with the stored ID; every failure here is only logged, so the login
     * carries on without it.
     */
    private void setNoticeToken()   //登入後, 設定FCM token, (for post)
    {
        try
        {
            SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
            final String id = settings.getString(TELNOTOR_ID, null);
            String token = "";
            try
            {
                // If the token lookup throws, token stays empty and the post still goes out with
                // an empty noticeToken.
                token = TelnotorFirebaseMessagingService.getToken_2(this);
            }
            catch(Exception e)
            {
                Log.i(TAG, "firebase_token Exception :" + e);
            }

            final JSONObject data = new JSONObject();
            data.put("noticeToken", token);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, FCM_URL, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    Log.i(TAG, "setNoticeToken response : " + response);
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Log.i(TAG, "setNoticeToken error" + error);
                }
            })
            {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "setNoticeToken");
                    params.put("data", data.toString());
                    // id is the guid that verifyCheckCode stored just before calling this method.
                    params.put("id", id);

                    if(BaseConfig.TEST_MODE)
                    {
                        BaseConfig.getPostManData(FCM_URL, params.toString());
                    }
                    return params;
                }
            };

            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            // Unlike the two login posts, this one keeps Volley's default retry count and backoff
            // and only sets the 30-second timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(stringRequest);
        }
        catch(Exception e)
        {
            Log.i(TAG, "setNoticeToken Exception " + e);
        }
    }


    /**
     * Enables confirm only when all six boxes hold a character.
     */
    private void isAllWrite() {
        // Only lengths are checked, so any character in a box counts, including a space.
        if(input_code1.getText().toString().length() != 0 && input_code2.getText().toString().length() != 0 &&
                input_code3.getText().toString().length() != 0 && input_code4.getText().toString().length() != 0 &&
                input_code5.getText().toString().length() != 0 && input_code6.getText().toString().length() != 0) {
            comfirm.setEnabled(true);
            // The two backgrounds are the only visual sign of whether confirm is enabled.
            comfirm.setBackgroundResource(R.drawable.dialog_rounded_bottom_all14);

        } else {
            comfirm.setEnabled(false);
            comfirm.setBackgroundResource(R.drawable.corners_bg_gray);
        }
    }
}
