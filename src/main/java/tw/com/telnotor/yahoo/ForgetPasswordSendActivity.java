/*
 * Screen where the user enters a check code split over six one-box inputs, can ask the server to
 * send it again under a daily count and a 30-second cooldown, and on a verified code opens
 * ForgetPasswordSetActivity with the token the server returns. onCreate binds the views, then
 * initData reads the intent extras, starts the cooldown and wires every listener. Both server
 * calls are Volley POSTs to FORGOT_URL shown behind a loading dialog. The timer cdt, the
 * remainingSendCount string and the text of time_tv are shared by the resend button, the timer
 * callbacks and the resend response. An empty time_tv is what tells the resend button that the
 * cooldown is over.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

public class ForgetPasswordSendActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    /**
     * Built once, when the class is initialised, from BaseConfig.getDomain(); both the resend and
     * the verify requests post to this one endpoint and tell it apart by the "action" param.
     */
    private static final String FORGOT_URL = BaseConfig.getDomain() + "/app/config/forgot_password_api.php";
    /**
     * One character box each; verifyCheckCode joins them in order 1 to 6 to form the code, and
     * isAllWrite needs all six non-empty before confirm is enabled.
     */
    private EditText input_code1, input_code2, input_code3, input_code4, input_code5, input_code6;
    private Button comfirm;
    private RelativeLayout resend, back;
    private TextView resend_count_tv, time_tv, title_hint, content_hint, resend_tv;
    private LinearLayout linearLayout;
    private ImageView logo;
    /**
     * Resend cooldown; each place that starts a new one cancels the old one first, so only one
     * countdown writes to time_tv at a time.
     */
    private CountDownTimer cdt;
    /**
     * All of these come from the intent extras as strings; remainingSendCount is compared to the
     * text "0" rather than parsed, and is overwritten by each successful resend response.
     */
    private String  remainingSendCount, expiredTime, resendAllowedAfter, data, phone, persistent, action, input;


    /**
     * setTheme runs before setContentView so the layout inflates with the account theme, and
     * initView must run before initData because initData reads and wires the views it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.ThemeAccount);
        setContentView(R.layout.activity_forget_password_send);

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
                // Opens MainActivity and finishes this screen, so back navigation from the main
                // screen does not return to the code entry.
                Intent intent = new Intent(ForgetPasswordSendActivity.this, MainActivity.class);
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

    /**
     * Reads the extras, shows the remaining daily sends, starts the first cooldown when sends
     * remain, and attaches the box, keyboard, resend and confirm listeners.
     */
    private void initData() {
        // Runs before any text is typed, so confirm starts disabled with the gray background while
        // the boxes are empty.
        isAllWrite();
        // Missing keys fall back to "", so a key that was not sent reads as empty text rather than
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            expiredTime = bundle.getString("expiredTime", "");
            resendAllowedAfter = bundle.getString("resendAllowedAfter", "");
            remainingSendCount = bundle.getString("remainingSendCount", "");
            data = bundle.getString("data", "");
            phone = bundle.getString("phone", "");
            persistent = bundle.getString("persistent", "");
            action = bundle.getString("action", "");
            input = bundle.getString("input", "");
        }

        // With no sends left no cooldown starts and the label has no leading "｜" separator;
        // otherwise the separator is shown and a 30-second countdown begins.
        if(remainingSendCount.equals("0")) {
            resend_count_tv.setText("今日剩餘 " + remainingSendCount + " 次");

        } else {
            resend_count_tv.setText("｜今日剩餘 " + remainingSendCount + " 次");

            if(cdt != null)
                cdt.cancel();

            // 30000 ms total with a tick every 1000 ms; the resend button stays inert until
            // onFinish empties time_tv.
            cdt = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, truncated: 12400 ms gives 12 and shows "(00:12)", 7800
                    // ms gives 7 and needs the padding branch to show "(00:07)".
                    long duration = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                    if (duration < 10) {
                        time_tv.setText("(00:0" + duration + ")");
                    } else {
                        time_tv.setText("(00:" + duration + ")");
                    }
                }

                @Override
                public void onFinish() {
                    // Clearing this text is the signal the resend click handler checks, so after
                    // this line a resend can be requested.
                    time_tv.setText("");
                    // Gray when no sends are left, otherwise the text_watchlist3 color marks
                    // resend as usable again; the resend success path greys it while the cooldown
                    // runs.
                    if(remainingSendCount.equals("0")) {
                        resend_tv.setTextColor(getResources().getColor(R.color.q_gray56));

                    } else {
                        resend_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                    }

                    if(cdt != null)
                        cdt.cancel();
                }
            }.start();
        }


        // Each box moves focus forward once it holds text and, except for the first, back to the
        // previous box when emptied; every change re-checks whether confirm can be enabled.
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
                    input_code2.requestFocus();
                } else {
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
                // Emptying box 2, by deleting or by a clear, sends focus back to box 1, and the
                // boxes 3 to 6 follow the same pattern one step further along.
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
                // The last box has no next box, so focus goes to the surrounding layout instead,
                // which leaves no input box focused once the code is complete.
                if(input_code6.getText().toString().length() > 0) {
                    isAllWrite();
                    linearLayout.requestFocus();
                } else {
                    isAllWrite();
                    input_code5.requestFocus();
                }
            }
        });


        // Tapping the background closes the soft keyboard for whichever view holds focus; the null
        // check covers the case where nothing is focused.
        linearLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(getCurrentFocus() != null) {
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });


        // Taps during the cooldown, while time_tv still shows a countdown, or once
        // remainingSendCount is "0", are ignored.
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //每日重送按鈕
                if(time_tv.getText().toString().length() == 0 && !remainingSendCount.equals("0")) {
                    sendCheckCode();
                }
            }
        });

        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCheckCode();
            }
        });
    }


    /**
     * Asks the server to send a new code by posting the intent's "action" and "data" strings
     * unchanged. On success it updates the remaining count, restarts the cooldown and clears the
     * boxes. On an "error" object it shows a dialog with the server message.
     */
    private void sendCheckCode() {
        try {
            TelnotorDialog loadingDialog = new TelnotorDialog(this);
            loadingDialog.show();
            //POST
            StringRequest request = new StringRequest(Request.Method.POST, FORGOT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "" + response);

                    try {
                        // The response must be a JSON object; a parse failure lands in the catch
                        // below, and the loading dialog is still dismissed after it.
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("error")) {
                            // The nested values are read with getString and parsed again, which
                            // accepts the nested object written either as an object or as a
                            // JSON-encoded string.
                            JSONObject jsonObjectError = new JSONObject(jsonObject.getString("error"));
                            String target = jsonObjectError.getString("target");

                            final Dialog dialog = new Dialog(ForgetPasswordSendActivity.this);
                            // Only the "account_locked" target gets the dialog with a link to the
                            // unlock page; every other target gets the plain dialog with a single
                            // confirm button.
                            if(target.equals("account_locked")) {
                                dialog.setContentView(R.layout.dialog_intent);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.show();
                                // Not cancelable, so back or an outside tap does not close it;
                                // only its own buttons dismiss it.
                                dialog.setCancelable(false);
                                TextView error_msg = dialog.findViewById(R.id.error_msg);
                                error_msg.setText(jsonObjectError.getString("message"));

                                RelativeLayout intent_layout = dialog.findViewById(R.id.intent_layout);
                                intent_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        // Opens the domain's unlock page in whatever app handles
                                        // ACTION_VIEW for that URL, then closes the dialog.
                                        intent.setData(Uri.parse(BaseConfig.getDomain()  + "/support/unlock.php"));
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
                            // Success path: the new daily count sits at
                            // data.details.remainingSendCount and replaces the value taken from
                            // the intent.
                            JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));
                            JSONObject jsonObjectDetails = new JSONObject(jsonObjectData.getString("details"));
                            remainingSendCount = jsonObjectDetails.getString("remainingSendCount");

                            // Same branching as in initData, because the count may have just
                            // dropped to "0", in which case no new cooldown is started.
                            if(remainingSendCount.equals("0")) {
                                resend_count_tv.setText("今日剩餘 " + remainingSendCount + " 次");

                            } else {
                                resend_count_tv.setText("｜今日剩餘 " + remainingSendCount + " 次");

                                if(cdt != null)
                                    cdt.cancel();

                                // Restarts the 30-second cooldown after cancelling any running
                                // one; the tick formatting and the finish handling match the timer
                                // built in initData.
                                cdt = new CountDownTimer(30000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        long duration = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                                        if (duration < 10) {
                                            time_tv.setText("(00:0" + duration + ")");
                                        } else {
                                            time_tv.setText("(00:" + duration + ")");
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        time_tv.setText("");
                                        if(remainingSendCount.equals("0")) {
                                            resend_tv.setTextColor(getResources().getColor(R.color.q_gray56));

                                        } else {
                                            resend_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                                        }

                                        if(cdt != null)
                                            cdt.cancel();
                                    }
                                }.start();
                            }

                            // Greys the resend text right after a send; the timer's onFinish sets
                            // its color again when the cooldown ends.
                            resend_tv.setTextColor(getResources().getColor(R.color.q_gray56));

                            // Resets the hint text and color, which verifyCheckCode may have
                            // switched to the invalid-code message in red.
                            title_hint.setText("已發送驗證碼！");
                            content_hint.setText("請於下方欄位輸入");
                            title_hint.setTextColor(getResources().getColor(R.color.q_gray61));
                            content_hint.setTextColor(getResources().getColor(R.color.q_gray61));

                            // Cleared from last to first so the watchers walk focus back: clearing
                            // box 6 focuses 5, and so on until clearing box 2 focuses 1, which
                            // leaves the cursor in the first box.
                            input_code6.setText("");
                            input_code5.setText("");
                            input_code4.setText("");
                            input_code3.setText("");
                            input_code2.setText("");
                            input_code1.setText("");

                            isAllWrite();
                        }

                        loadingDialog.dismiss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //隱藏loading
                    loadingDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures show the Volley error text in a toast and leave the
                    // screen as it was.
                    Toast.makeText(ForgetPasswordSendActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "error" + error);

                    //隱藏loading
                    loadingDialog.dismiss();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the POST body, so it reads the current
                    // action and data fields at send time.
                    Map<String, String> params = new HashMap<>();
                    //Post params
                    params.put("action", action);
                    params.put("data", data);

                    // Only in TEST_MODE, the URL and the text of the params are handed to
                    // BaseConfig.getPostManData.
                    if(BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(FORGOT_URL, params.toString());
                    }
                    return params;
                }
            };
            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            // 30-second timeout, one retry, backoff multiplier 1.0, so a retry also waits 30
            // seconds and a send can be attempted at most twice.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            Log.i(TAG, "sendCheckCode Exception " + e);
        }
    }


    /**
     * Joins the six boxes into one code and posts it with the user's phone or email, taken from
     * the "input" extra. An "error" reply clears the boxes and shows the invalid-code hint.
     * Success moves on with the returned token.
     */
    private void verifyCheckCode() {
        try {
            TelnotorDialog loadingDialog = new TelnotorDialog(this);
            loadingDialog.show();

            // Concatenated in box order, so boxes holding 1,2,3,4,5,6 give "123456"; confirm is
            // enabled only when every box is non-empty.
            String checkCode = input_code1.getText().toString() + input_code2.getText().toString() +
                    input_code3.getText().toString() + input_code4.getText().toString() +
                    input_code5.getText().toString() + input_code6.getText().toString();


            //拼成JSON
            final JSONObject jsonObject = new JSONObject();
            // The same isMobile test also picks the action in getParams, so the "phone" key always
            // goes with verifyCheckCodeByMobile and "email" with verifyCheckCodeByEmail.
            if(isMobile(input)) {
                jsonObject.put("phone", input);
                jsonObject.put("checkCode", checkCode);

            } else {
                jsonObject.put("email", input);
                jsonObject.put("checkCode", checkCode);
            }

            //POST
            StringRequest request = new StringRequest(Request.Method.POST, FORGOT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any "error" key counts as a wrong code; its contents are not read, and
                        // the user is told to request a new code and enter it again.
                        if (jsonObject.has("error")) {
                             //驗證碼錯誤
                            title_hint.setText("無效的驗證碼！");
                            content_hint.setText("請重新發送並再次輸入");
                            title_hint.setTextColor(getResources().getColor(R.color.text_watchlist3));
                            content_hint.setTextColor(getResources().getColor(R.color.text_watchlist3));

                            // Cleared from box 6 down to box 1 for the same focus walk-back as
                            // after a resend, ending with the cursor in the first box and confirm
                            // disabled.
                            input_code6.setText("");
                            input_code5.setText("");
                            input_code4.setText("");
                            input_code3.setText("");
                            input_code2.setText("");
                            input_code1.setText("");

                            isAllWrite();

                        } else {
                            //跳頁到新的密碼設定
                            JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));
                            JSONObject jsonObjectDetails = new JSONObject(jsonObjectData.getString("details"));
                            // The token sits at data.details.token; a missing key throws
                            // JSONException, so no navigation happens and only the loading dialog
                            // is dismissed.
                            String token = jsonObjectDetails.getString("token");

                            Intent intent = new Intent(ForgetPasswordSendActivity.this, ForgetPasswordSetActivity.class);
                            intent.putExtra("token", token);
                            startActivity(intent);
                            // Finishing here removes the code screen from the back stack, so
                            // pressing back on the next screen does not return to an already used
                            // code.
                            finish();
                        }

                        loadingDialog.dismiss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //隱藏loading
                    loadingDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ForgetPasswordSendActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "error" + error);

                    //隱藏loading
                    loadingDialog.dismiss();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // The JSON body built above is captured by this anonymous class and sent as
                    // the "data" param, alongside the action that matches the phone or email
                    // choice.
                    Map<String, String> params = new HashMap<>();
                    //Post params
                    if(isMobile(input)) {
                        params.put("action", "verifyCheckCodeByMobile");

                    } else {
                        params.put("action", "verifyCheckCodeByEmail");

                    }
                    params.put("data", jsonObject.toString());

                    if(BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(FORGOT_URL, params.toString());
                    }
                    return params;
                }
            };
            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            // Same policy as the resend request: a 30-second timeout and a single retry.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            Log.i(TAG, "verifyCheckCode Exception " + e);
        }
    }


    /**
     * True when the whole string is made of ASCII digits, so "0912345678" counts as a phone number
     * while any letter or "@" sends the input down the email path.
     */
    private boolean isMobile(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }


    /**
     * Enables confirm with the active background only when all six boxes hold text; any empty box
     * disables it and shows the gray background. It is called after every box change and after
     * each programmatic clear.
     */
    private void isAllWrite() {
        if(input_code1.getText().toString().length() != 0 && input_code2.getText().toString().length() != 0 &&
                input_code3.getText().toString().length() != 0 && input_code4.getText().toString().length() != 0 &&
                input_code5.getText().toString().length() != 0 && input_code6.getText().toString().length() != 0) {
            comfirm.setEnabled(true);
            comfirm.setBackgroundResource(R.drawable.dialog_rounded_bottom_all14);

        } else {
            comfirm.setEnabled(false);
            comfirm.setBackgroundResource(R.drawable.corners_bg_gray);
        }
    }
}
