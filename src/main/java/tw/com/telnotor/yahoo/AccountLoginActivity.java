/*
 * Drives the sign-in screen, which has two modes: email plus password, and mobile number plus
 * birth month and day. Two tab layouts switch which form and which submit button is visible. Field
 * listeners validate on focus loss and after each edit, and isAllWrite or isPhoneAllWrite then
 * enables or greys the matching submit button. login() and sendCheckCode() both post to the same
 * login endpoint through Volley. A successful email login stores the returned guid, registers the
 * push token through setNoticeToken(), and may offer to save the credentials, which the biometric
 * button later reads back through checkBiometricAccount() and replays into login(). All of this
 * shares one SharedPreferences file opened in initData().
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.TelnotorFirebaseMessagingService;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;

/**
 * The lifecycle starts in onCreate. Every other method is reached from listeners wired in
 * initView, or from Volley and biometric callbacks, and all of these run on the main thread here.
 */
public class AccountLoginActivity extends AppCompatActivity    //  setContentView 設定畫面用xml設定
{

    private static final String TAG = "leato_debug";
    /**
     * Name of the single preferences file that initData, setNoticeToken and checkBiometricAccount
     * all open, so the keys below share one namespace and must stay distinct.
     */
    private static final String DATA = "TELNOTOR";
    /**
     * Key for the guid returned by a successful email login. It is written before setNoticeToken
     * runs, and that method reads it back as the id it posts.
     */
    private static final String TELNOTOR_ID = "ID";
    /**
     * Keys for the credential pair used by biometric sign-in. They are written only when the user
     * accepts the offer after a successful login, and removed by the confirm button of the
     * biometric delete dialog.
     */
    private static final String TELNOTOR_ACCOUNT = "ACCOUNT";
    private static final String TELNOTOR_PASSWORD = "PASSWORD";
    /**
     * Key recording that the biometric offer was answered, so later successful logins skip the
     * question. Both the accept and decline buttons set it true, and the delete button sets it
     * false again.
     */
    private static final String TELNOTOR_ASKED = "FINGER_ASKED";
    /**
     * Key for the address copied into the email field at start. Each email login rewrites it with
     * the typed address when the checkbox is ticked, or with an empty string when it is not.
     */
    private static final String TELNOTOR_REMEMBER_ACCOUNT = "REMEMBER_ACCOUNT";  //記住帳號
    private static final String TELNOTOR_CHRISTMAS = "CHRISTMAS_EVENT";
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the UI
     * looper and everything posted to it runs there.
     */
    private Handler handler = new Handler();
    /**
     * Executor handed to BiometricPrompt. Posting each command to handler makes the authentication
     * callbacks run on the main thread, where they may set field text and call login() directly.
     */
    private Executor executor = new Executor()
    {
        @Override
        public void execute(Runnable command)
        {
            handler.post(command);
        }
    };
    /**
     * Assigned in initData(). The listeners and callbacks that write preferences rely on onCreate
     * having already run it.
     */
    private SharedPreferences settings;
    /**
     * Built once when the class loads, from whatever domain BaseConfig returns then. login() and
     * sendCheckCode() both post here and choose the operation through the action parameter.
     */
    private final static String LOGIN_URL = BaseConfig.getDomain() + "/app/config/login_api.php";
    private final static String FCM_URL = BaseConfig.getDomain() + "/app/common/notice_token.php";
    private ImageView logo, login_email_imv, login_email_line, login_phone_line, password_eyes_imv;
    private TextView test_login, login_phone_tv, forget_password, register, input_email_hint,
            input_password_hint, input_phone_hint, month_tv, day_tv, biometric_del;
    private CheckBox cb_keep_login;
    private RelativeLayout login_email, login_phone, email_clear, password_clear, password_eyes,
            back, phone_clear, input_month, input_day, biometric_in;
    private LinearLayout email_layout, phone_layout, linearLayout;
    private EditText input_email, input_password, input_phone;
    private NDSpinner month_spinner, day_spinner;
    private Button login, send;

    /**
     * Counts month onItemSelected callbacks. The first one is skipped so that the selection made
     * during setup does not replace the month placeholder; every later callback copies the chosen
     * text.
     */
    private int month_spinner_check = 0;
    /**
     * Same role for the day spinner. It starts at zero and is never reset, including when
     * setDaySpinner swaps in a new adapter, so only the very first day callback overall is
     * skipped.
     */
    private int day_spinner_check;

    /**
     * Filled by checkBiometricAccount() from preferences. The biometric success callback copies
     * them into the fields, so that check has to run before the prompt is shown.
     */
    private String biometric_email, biometric_password;
    /**
     * Starts false to match the masked input. Each eye click flips it together with the
     * transformation method and the eye image.
     */
    private boolean password_open = false;  //眼睛是否開啟顯示密碼
    /**
     * finger_asked mirrors the stored asked flag loaded in initData and decides whether a
     * successful login offers biometric setup. use_biometric_login is set true only on the
     * biometric success path and false by the login button.
     */
    private Boolean finger_asked = false, use_biometric_login = false;   // Biometric生物辨識


    @Override // 執行程式後，先執行此段
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout picks up the account
        // styling.
        setTheme(R.style.ThemeAccount);
        setContentView(R.layout.activity_account_login);
        if(BaseConfig.TEST_MODE)             //如果是Test_Mode為True時，允許所有SSL(https)能執行
        {
            HTTPSTrustManager.allowAllSSL(); //信任所有SSL(Https)
        }
        // Must come first, because it opens settings, which the listeners attached in initView
        // write to.
        initData();     //取得sharedPreferences資料判斷
        initView();     //取得與設定畫面物件
    }

    private void initData()  //取得sharedPreferences資料判斷
    {
        settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        String ac = settings.getString(TELNOTOR_REMEMBER_ACCOUNT, "");  //帳號
        finger_asked = settings.getBoolean(TELNOTOR_ASKED, false);      //得到指紋辨識

        // An empty stored value means the checkbox was unticked on the last email login, so the
        // field keeps whatever text the layout gives it.
        if(ac.length() > 0)       //帳號驗證
        {
            // The view is looked up here because initView has not run yet. initView later fetches
            // the same view again into the same field.
            input_email = findViewById(R.id.input_email);
            input_email.setText(ac);      //取得登入成功資訊,並充入帳號欄位
        }
    }

    private void initView()    //取得物件設定與動作執行
    {
        logo = findViewById(R.id.logo);    //設定透明鈕,切換至主頁面(MainActivity.class)
        test_login = findViewById(R.id.test_login);
        login_phone_tv = findViewById(R.id.login_phone_tv);    //電話Text
        login_email = findViewById(R.id.login_email);          //帳號Layout
        login_phone = findViewById(R.id.login_phone);          //電話Layout
        login_email_imv = findViewById(R.id.login_email_imv);  //帳號電話切換的頭像
        login_email_line = findViewById(R.id.login_email_line);//帳號登入時腳部的線
        login_phone_line = findViewById(R.id.login_phone_line);//電話登入時腳部的線
        email_layout = findViewById(R.id.email_layout);        //顯示帳號登入頁面
        phone_layout = findViewById(R.id.phone_layout);        //顯示電話登入頁面
        forget_password = findViewById(R.id.forget_password);  //找回密碼Text
        login = findViewById(R.id.login);                      //登入鈕
        send = findViewById(R.id.send);                        //確認鈕
        linearLayout = findViewById(R.id.linearLayout);        //大版面layout
        cb_keep_login = findViewById(R.id.cb_keep_login);      //記住帳號checkBox
        input_email = findViewById(R.id.input_email);          //E-Mail輸入框
        input_password = findViewById(R.id.input_password);    //密碼輸入框
        email_clear = findViewById(R.id.email_clear);          //清除Email內容物
        input_email_hint = findViewById(R.id.input_email_hint);//這個E-mail不存在,or...訊息提示
        password_eyes = findViewById(R.id.password_eyes);      //眼睛按鈕
        password_clear = findViewById(R.id.password_clear);    //clear txt, X鈕
        password_eyes_imv = findViewById(R.id.password_eyes_imv);     //眼睛打開與關閉圖
        input_password_hint = findViewById(R.id.input_password_hint); //輸入密碼提示
        register = findViewById(R.id.register);                //註冊按鈕
        back = findViewById(R.id.back);                       //返回按鈕

        // Sets the starting state of the login button. For example, with a pre-filled address and
        // an empty password it starts disabled and grey.
        isAllWrite();                           //執行是否帳號和密碼都輸入完全功能

        logo.setOnClickListener(new View.OnClickListener()  //不規則圖案透明鈕(Logo)
        {
            @Override
            public void onClick(View v)
            {
                // finish() removes this screen after opening the main screen, so pressing back
                // there does not return to the login form.
                Intent intent = new Intent(AccountLoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes this screen with no other side effect. Typed values are not saved, except
                // a remembered address stored by an earlier login.
                finish();        //關閉並回上一頁
            }
        });

        linearLayout.setOnClickListener(new View.OnClickListener()  //點選上方畫面關閉鍵盤
        {
            @Override
            public void onClick(View v)
            {
                // Hiding is posted 50 ms later rather than done inline. The big layout's window
                // token serves because hideSoftInputFromWindow only needs a token from this
                // window.
                linearLayout.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);       //宣告InputMethod輸入法
                        inputManager.hideSoftInputFromWindow(                         //收起鍵盤
                                linearLayout.getWindowToken(), 0);
                    }
                }, 50);    // Delayed執行延遲 0.05秒
            }
        });

        test_login.setOnClickListener(new View.OnClickListener()      //當按下測試勾號時,執行
        {
            @Override
            public void onClick(View v)
            {
                // Outside test mode this click does nothing, so the shortcut has no effect in
                // normal builds.
                if(BaseConfig.TEST_MODE)                  //測試碼按下時,電子信箱帳號會自動填補成文字
                {
                    input_email.setText("tester@shop.example");
                }
            }
        });

        register.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getCurrentFocus() returns null when no view holds focus, so the keyboard is
                // hidden only when some view has it, avoiding a null dereference.
                if(getCurrentFocus() != null)
                {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);        //宣告InputMethod輸入法
                    inputManager.hideSoftInputFromWindow(                          //收起鍵盤
                            getCurrentFocus().getWindowToken(), 0);

                }
                // This screen is finished after the register screen starts, so it leaves the back
                // stack.
                Intent intent = new Intent(AccountLoginActivity.this, AccountRegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });

        login_email.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The email tab shows the email form and login button and hides the phone form and
                // send button. The phone tab below does the reverse, so one submit button is
                // visible at a time.
                login_email_imv.setImageResource(R.drawable.email_select);   //選取前小頭圖片
                login_phone_tv.setTextColor(getResources().getColor(R.color.q_gray52));    //改變字體顏色
                login_phone_tv.setTypeface(null, Typeface.NORMAL);      //一般粗度
                email_layout.setVisibility(View.VISIBLE);               //顯示email layout
                phone_layout.setVisibility(View.GONE);                  //status為gone隱藏手機號碼layout
                login_email_line.setVisibility(View.VISIBLE);           //選擇email後lineimageview打開
                login_phone_line.setVisibility(View.GONE);              //把手機號碼下的黑線gone(消失)
                login.setVisibility(View.VISIBLE);                      //帳密登入鈕顯示visible
                send.setVisibility(View.GONE);
            }
        });

        login_phone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                login_email_imv.setImageResource(R.drawable.email_no_select);//選電話登入背景圖片變換
                login_phone_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                login_phone_tv.setTypeface(null, Typeface.BOLD);     //粗體
                email_layout.setVisibility(View.GONE);               //隱藏輸入email 的layout
                phone_layout.setVisibility(View.VISIBLE);            //顯示手機號碼登入layout
                login_email_line.setVisibility(View.GONE);           //把email下方的黑線隱藏
                login_phone_line.setVisibility(View.VISIBLE);        //顯示phone下方黑線
                login.setVisibility(View.GONE);                      //把帳密登入鈕隱藏
                send.setVisibility(View.VISIBLE);                    //顯示手機號碼登入按鈕
            }
        });

        forget_password.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Started without finish(), so returning from it lands back here with the typed
                // fields intact.
                Intent intent = new Intent(AccountLoginActivity.this, ForgetPasswordActivity.class);  //開啟忘記密碼activity
                startActivity(intent);
            }
        });

        login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Marks this as a manual login. The biometric success callback sets the flag true
                // before calling the same login().
                use_biometric_login = false;
                login();
            }
        });


        input_email.setOnFocusChangeListener(new View.OnFocusChangeListener()  //得到或失去焦點事件處理
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)      //true得到焦點, false
            {
                // Validation runs only when focus leaves. An empty field gets neither the green
                // nor the red border here, and isAllWrite then re-evaluates the button using the
                // updated hint.
                if(!hasFocus)
                {
                    if(!input_email.getText().toString().equals(""))  //輸入內容不為空
                    {
                        if(isValidMail(input_email.getText().toString()))     //驗證E-mail正確性
                        {
                            input_email.setBackgroundResource(R.drawable.textview_border7);   //綠色框框
                            input_email_hint.setVisibility(View.GONE);   //輸入錯誤提示訊息不顯示
                        }
                        else  //錯了
                        {
                            input_email.setBackgroundResource(R.drawable.textview_border15);  //紅色框框
                            input_email_hint.setVisibility(View.VISIBLE);  //提示訊息 顯示
                        }
                    }
                    // isAllWrite reads the hint's visibility, so it has to run after the hint is
                    // updated above.
                    isAllWrite();                       //執行是否都輸入完
                    email_clear.setVisibility(View.GONE);  //隱藏清除按鈕
                }
                else    //得到焦點時
                {
                    if(!input_email.getText().toString().equals(""))  //得到焦點時欄位不為空
                    {
                        email_clear.setVisibility(View.VISIBLE);      //X清除按鈕顯示
                    }
                }
            }
        });
        input_email.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int before)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Edits to non-empty text only toggle the clear button and keep the border and
                // hint from the last focus loss. A bad address corrected while the field still has
                // focus keeps its hint, and the login button stays disabled until focus leaves.
                if(input_email.getText().toString().length() > 0)       //Email欄位輸入文字內容
                {
                    email_clear.setVisibility(View.VISIBLE);      //X清除按鈕顯示
                }
                else        //空
                {
                    // Emptying the field resets the border to green and hides the hint, so a
                    // previous error no longer blocks the button once new text is entered and
                    // validated.
                    input_email.setBackgroundResource(R.drawable.textview_border7);  //綠框
                    input_email_hint.setVisibility(View.GONE);    //提示消失
                    email_clear.setVisibility(View.GONE);         //清除按札隱藏
                }
                isAllWrite();
            }
        });

        email_clear.setOnClickListener(new View.OnClickListener()   //X清除按鈕
        {
            @Override
            public void onClick(View v)
            {
                // Setting empty text fires afterTextChanged above, which hides the clear button
                // and re-checks the login button.
                input_email.setText("");   //Email重設空白
            }
        });


        input_password.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(!hasFocus)
                {
                    // On focus loss the password is judged by length first. A password of 6 to 16
                    // characters with some non-space content turns green. A password of 6 to 16
                    // spaces shows the setting_null5 hint. Any other non-zero length shows
                    // login_hint. For example, five letters gives login_hint and seventeen gives
                    // login_hint too.
                    if(input_password.getText().toString().length() >= 6 && input_password.getText().toString().length() <= 16)
                    {
                        if(!input_password.getText().toString().trim().equals(""))
                        {
                            input_password.setBackgroundResource(R.drawable.textview_border7);   //綠色框框
                            input_password_hint.setVisibility(View.GONE);
                        }
                        else
                        {
                            if(!input_password.getText().toString().equals(""))
                            {
                                input_password.setBackgroundResource(R.drawable.textview_border15);
                                input_password_hint.setVisibility(View.VISIBLE);
                                input_password_hint.setText(R.string.setting_null5);
                            }
                        }
                    }
                    else
                    {
                        // A zero length leaves the border and hint untouched, because the text
                        // watcher already reset them when the field was emptied.
                        if(input_password.getText().toString().length() != 0)
                        {
                            input_password.setBackgroundResource(R.drawable.textview_border15);
                            input_password_hint.setVisibility(View.VISIBLE);
                            input_password_hint.setText(R.string.login_hint);
                        }
                    }
                    // Runs after the hint update so the button reflects the new state. A visible
                    // password hint always keeps login disabled.
                    isAllWrite();

                    // The clear and eye buttons are hidden whenever focus leaves, and they come
                    // back only on focus with text or on the next edit.
                    password_clear.setVisibility(View.GONE);        //X清除鍵GONE
                    password_eyes.setVisibility(View.GONE);         //眼睛圖案GONE
                }
                else
                {
                    if(!input_password.getText().toString().equals(""))
                    {
                        password_clear.setVisibility(View.VISIBLE);   //X清除鍵Visible
                        password_eyes.setVisibility(View.VISIBLE);    //眼睛圖案Visible
                    }
                }
            }
        });
        input_password.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)            //輸入中只要密碼其中一字有寫...
            {
                // Any text brings back the clear and eye buttons. Emptying the field resets the
                // border and hint and hides both controls.
                if(input_password.getText().toString().length() > 0)
                {    //清除按鈕與眼睛圖案visible
                    password_clear.setVisibility(View.VISIBLE);
                    password_eyes.setVisibility(View.VISIBLE);
                }
                else    //內容空白時.....
                {    //內容底下紅色框消失.同時清除按鈕與眼睛圖案GONE
                    input_password.setBackgroundResource(R.drawable.textview_border7);
                    input_password_hint.setVisibility(View.GONE);
                    password_clear.setVisibility(View.GONE);
                    password_eyes.setVisibility(View.GONE);
                }
                isAllWrite();
            }
        });
        password_clear.setOnClickListener(new View.OnClickListener()    //密碼欄 清除鍵X 密碼還原無寫入狀態
        {
            @Override
            public void onClick(View v)
            {
                input_password.setText("");
            }
        });
        password_eyes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // password_open decides the direction. true switches back to masked dots with the
                // eye_off image, and false reveals plain text with eye_on.
                if(password_open)           //設定為關閉
                {
                    password_open = false;
                    password_eyes_imv.setBackground(getResources().getDrawable(R.drawable.eye_off));
                    input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());     //關閉password 密碼隱藏驗證鍵
                }
                else
                {
                    password_open = true;
                    password_eyes_imv.setBackground(getResources().getDrawable(R.drawable.eye_on));
                    input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  //打開password 密碼顯示驗證鍵
                }
                // Moves the cursor to the end after the transformation change, so further typing
                // appends to the password.
                input_password.setSelection(input_password.getText().length());
            }
        });

        //////////  電話輸入
        input_phone = findViewById(R.id.input_phone);          //電話號碼輸入框
        input_month = findViewById(R.id.input_month);
        input_day = findViewById(R.id.input_day);
        month_tv = findViewById(R.id.month_tv);               //生日 月份txt
        day_tv = findViewById(R.id.day_tv);                   //生日 日txt
        month_spinner = findViewById(R.id.month_spinner);     //月陣列
        day_spinner = findViewById(R.id.day_spinner);
        input_phone_hint = findViewById(R.id.input_phone_hint);    //手機輸入錯誤提示hint....門號不存在
        phone_clear = findViewById(R.id.phone_clear);  //清除X
        input_phone.setOnFocusChangeListener(new View.OnFocusChangeListener()      //輸入電話焦點監聽
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // For example, 0912345678 passes isValidMobile and gets the green border.
                // 0812345678, or the nine-digit 091234567, gets the red border and the hint. An
                // empty field changes neither.
                if(!hasFocus)
                {
                    if(!input_phone.getText().toString().equals(""))     //輸入後
                    {
                        if(isValidMobile(input_phone.getText().toString()))  //所有匹配判斷都為正確
                        {
                            input_phone.setBackgroundResource(R.drawable.textview_border7);
                            input_phone_hint.setVisibility(View.GONE);
                        }
                        else
                        {
                            input_phone.setBackgroundResource(R.drawable.textview_border15);   //有號碼存在才會顯示此hint
                            input_phone_hint.setVisibility(View.VISIBLE);
                        }
                    }
                    phone_clear.setVisibility(View.GONE);
                    // isPhoneAllWrite reads the phone hint, so it follows the update above.
                    isPhoneAllWrite();                            //整體欄位最後判斷
                }
                else
                {
                    if(!input_phone.getText().toString().equals(""))
                    {
                        phone_clear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        input_phone.addTextChangedListener(new TextWatcher()                  //輸入電話文字監聽
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // As with email, editing non-empty text leaves the last focus-loss verdict in
                // place. Only clearing the field resets the border and hides the hint.
                if(input_phone.getText().toString().length() > 0)
                {
                    phone_clear.setVisibility(View.VISIBLE);  // 有號碼就顯示清除鍵 X
                }
                else
                {
                    input_phone.setBackgroundResource(R.drawable.textview_border7);    //恢復原本的綠框
                    input_phone_hint.setVisibility(View.GONE);         //隱藏錯誤提示訊息
                    phone_clear.setVisibility(View.GONE);
                }
                isPhoneAllWrite();
            }
        });
        phone_clear.setOnClickListener(new View.OnClickListener()   //清除號碼按鈕
        {
            @Override
            public void onClick(View v)
            {
                input_phone.setText("");   //清除
            }
        });
        //////////////    取得月份陣列
        List arrayList1 = Arrays.asList(getResources().getStringArray(R.array.login_month));  //月份陣列
        // Each month string from the login_month resource array is shown through the spinner_item
        // layout's tv text view.
        ArrayAdapter ad = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.tv, arrayList1);        //月spinner
        month_spinner.setAdapter(ad);

        month_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int pos, long id)
            {
                // The counter is incremented before the check, so callback number one is ignored
                // and each later one writes the selected text into month_tv.
                month_spinner_check++;      //選取次數
                if(month_spinner_check > 1)  //略過初始化時的選取
                {
                    month_tv.setText(month_spinner.getSelectedItem().toString());   //設定日期spinner選取後內容
                    // Position 2 takes the 29-day list. Positions 4, 6, 9 and 11 take the 30-day
                    // list. Positions 0, 1, 3, 5, 7, 8, 10 and 12 take the 31-day list. For
                    // example, choosing position 6 installs the 30-day list and resets the day
                    // spinner through setDaySpinner.
                    switch(pos)    //計算點選哪行
                    {
                        case 0:
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 8:
                        case 10:
                        case 12:
                            setDaySpinner(getResources().getStringArray(R.array.login_day_type31));  //當月天數31天
                            break;
                        case 2:
                            setDaySpinner(getResources().getStringArray(R.array.login_day_type29));  //當月天數29天
                            break;
                        case 4:
                        case 6:
                        case 9:
                        case 11:
                            setDaySpinner(getResources().getStringArray(R.array.login_day_type30));   //當月天數30天
                            break;
                        // Any position outside 0 to 12 keeps the current day list unchanged.
                        default:

                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // The initial month selection is made here during setup. The counter above keeps the first
        // resulting callback from overwriting month_tv.
        month_spinner.setSelection(1);        //設定預設選取項目
        month_spinner.setSelection(1);
        input_month.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The visible row forwards its click to the spinner, which opens the drop-down.
                // This lets the layout show month_tv instead of the spinner's own text.
                month_spinner.performClick();     // 當點選Layout陣列會彈出
            }
        });
        // Installs the 31-day list before any month is chosen, so the day row works even if the
        // user opens it first.
        setDaySpinner(getResources().getStringArray(R.array.login_day_type31));
        input_day.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                day_spinner.performClick();    //當點選Layout陣列下拉顯現
            }
        });

        month_tv.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The placeholder text is drawn grey and any chosen value black. isPhoneAllWrite
                // compares against the same literal strings, so the two must stay identical.
                if(s.toString().equals("請選擇出生月份"))
                {
                    month_tv.setTextColor(getResources().getColor(R.color.q_gray2));
                }
                else
                {
                    month_tv.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        day_tv.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if(s.toString().equals("請選擇出生日期"))
                {
                    day_tv.setTextColor(getResources().getColor(R.color.q_gray2));
                }
                else    //黑色
                {
                    day_tv.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener()      //手機號碼登入的確認鈕
        {
            @Override
            public void onClick(View v)
            {
                sendCheckCode();   //手機登入
            }
        });

        //初始化指紋登入
        biometric_in = findViewById(R.id.biometric_in);
        biometric_del = findViewById(R.id.biometric_del);
        biometric_in.setOnClickListener(new View.OnClickListener()      // 指紋辨識登入
        {
            @Override
            public void onClick(View v)
            {
                // Both checks must pass. checkBiometric(true) toasts the reason when the device
                // cannot authenticate, and checkBiometricAccount() loads the saved pair into
                // biometric_email and biometric_password, which the prompt's success callback
                // needs.
                if(checkBiometric(true) && checkBiometricAccount())   //if中的回傳為TRUE時
                {
                    Toast.makeText(AccountLoginActivity.this, getString(R.string.account_biometric_hint6), Toast.LENGTH_LONG).show();
                    showBiometricPrompt();   //執行指紋辨識登入
                }
            }
        });
        biometric_del.setOnClickListener(new View.OnClickListener()      // 清除指紋登入儲存的帳密
        {
            @Override
            public void onClick(View v)                                  //點選監聽器
            {
                // checkBiometricAccount() itself shows a toast when nothing is saved, so the else
                // branch adds no message of its own.
                if(checkBiometricAccount())    //回傳TRUE後，顯示 Dialog 提示窗
                {
                    ////////////////// 再次確認dialog 若確認會清除儲存的帳號密碼。按取消 則保留原儲存訊息。
                    final Dialog dialog = new Dialog(AccountLoginActivity.this);
                    // The delete dialog layout is reused here with new texts. cancel_layout
                    // carries the confirm action and back_layout the cancel, as the inline labels
                    // show.
                    dialog.setContentView(R.layout.watchlist_delete_dialog);     //刪除追蹤清單Dialog
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView alert1 = (dialog.findViewById(R.id.tracklist_alert1));     //確定是否刪除?
                    TextView alert2 = (dialog.findViewById(R.id.tracklist_alert2));     //取消
                    TextView alert3 = (dialog.findViewById(R.id.tracklist_alert3));     //確定

                    alert1.setText(R.string.account_biometric_hint8);     //會清除之前儲存的密碼
                    alert2.setText(R.string.item_false);
                    alert3.setText(R.string.item_true);
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout); //取消
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);   //確認

                    back_layout.setOnClickListener(new View.OnClickListener()            //取消點選監聽
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();    //提示窗取消
                        }
                    });
                    cancel_layout.setOnClickListener(new View.OnClickListener()           //確認點選監聽
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // putString with null removes the key, so the next
                            // checkBiometricAccount() finds both values null and returns false.
                            // Resetting the asked flag lets the next successful login offer
                            // biometric setup again.
                            settings.edit().putString(TELNOTOR_ACCOUNT, null).putString(TELNOTOR_PASSWORD, null).putBoolean(TELNOTOR_ASKED, false).apply();
                            finger_asked = false;                                   // 這行清除除存的資料
                            Toast.makeText(AccountLoginActivity.this, R.string.account_biometric_hint14, Toast.LENGTH_LONG).show();
                            dialog.dismiss();        // 提示窗確認
                        }
                    });
                    /////////////////////////
                }
                else
                {
                    // With nothing saved, only the asked flag is reset, which again allows the
                    // offer after the next successful login.
                    settings.edit().putBoolean(TELNOTOR_ASKED, false).apply();   //若回傳FALSE 則 Apply
                    finger_asked = false;
                }
            }
        });
    }

    private void setDaySpinner(String[] list)  //更改日期(ˊˇˋ*)
    {
        // Replaces the day adapter and listener each time it is called, whether from setup or from
        // a month choice, so the day list always matches the last chosen month.
        List arrayList2 = Arrays.asList(list);  //更改
        ArrayAdapter day_ad = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.tv, arrayList2);
        day_spinner.setAdapter(day_ad);
        day_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int pos, long id)
            {
                // Shares the one counter across every adapter installed here. Once the first
                // callback has been skipped, each later one copies the selection into day_tv and
                // re-checks the send button.
                day_spinner_check++;
                if(day_spinner_check > 1)   //日期
                {
                    day_tv.setText(day_spinner.getSelectedItem().toString());
                    isPhoneAllWrite();                               //確認所有欄位
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        // Preselects position 1 of the newly installed day list.
        day_spinner.setSelection(1);
    }

    private void login()   //帳號密碼登入
    {
        try
        {
            // The progress dialog cannot be cancelled by the user. The response listener and the
            // error listener both dismiss it, so the form cannot be resubmitted while a request is
            // pending.
            final TelnotorDialog progressDialog = new TelnotorDialog(this);
            progressDialog.show();
            progressDialog.setCancelable(false);

            String persistent = "0";
            // The remembered address is stored when the request starts, before the server answers,
            // so even a failed login updates or clears it.
            if(cb_keep_login.isChecked())     //當記得我的帳號被打勾時
            {
                persistent = "1";             //persistent記得我的帳號
                settings.edit().putString(TELNOTOR_REMEMBER_ACCOUNT, input_email.getText().toString()).apply();  //記得我的帳號 點選後會將傳入的EMAIL存入sharedpreferences檔案裡
            }
            else
            {
                settings.edit().putString(TELNOTOR_REMEMBER_ACCOUNT, "").apply();     //記得帳號若不打勾,就將sharedpreferences做清空
            }

            // The body carries email, password and persistent, which is "1" when the checkbox is
            // ticked and "0" otherwise. getParams below serializes this same object into the data
            // parameter.
            JSONObject data = new JSONObject();
            data.put("email", input_email.getText().toString());    //密碼,帳號
            data.put("password", input_password.getText().toString());
            data.put("persistent", persistent);

            // In test mode with the test address, the password text is also sent as mid, and
            // getParams switches the action to loginByMid to match.
            if(input_email.getText().toString().equals("tester@shop.example") && BaseConfig.TEST_MODE)    //進行假資料測試
            {
                data.put("mid", input_password.getText().toString());  //測試帳號以mid登入
            }
            ////////// 設定要傳送的 Request方式
            StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGIN_URL, new Response.Listener<String>()
            {
                @Override                          //////// 當成功與伺服器回應後觸發
                public void onResponse(String response)
                {
                    Log.i(TAG, "" + response);
                    try
                    {
                        JSONObject responseJSON = new JSONObject(response);   //JSONObject方法

                        // The error value is parsed as its own JSON object, and its target string
                        // picks one of three dialogs, each showing the server's message.
                        if(responseJSON.has("error"))     //若有Error跳出此
                        {
                            JSONObject errorJSON = new JSONObject(responseJSON.getString("error"));
                            String target = errorJSON.getString("target");
                            final Dialog dialog = new Dialog(AccountLoginActivity.this);
                            // For account_locked, the dialog's main button opens the unlock page
                            // in a browser. The other two buttons clear the password and close the
                            // dialog.
                            if(target.equals("account_locked"))    //帳號上鎖時進入此
                            {
                                dialog.setContentView(R.layout.dialog_intent);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                dialog.setCancelable(false);

                                TextView error_msg = dialog.findViewById(R.id.error_msg);
                                error_msg.setText(errorJSON.getString("message"));      //error 的訊息

                                RelativeLayout intent_layout = dialog.findViewById(R.id.intent_layout);
                                intent_layout.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        Intent browse;
                                        browse = new Intent();
                                        browse.setAction(Intent.ACTION_VIEW);
                                        browse.setData(Uri.parse(BaseConfig.getDomain() + "/support/unlock.php"));//解鎖密碼
                                        startActivity(browse);
                                        dialog.dismiss();
                                    }
                                });
                                RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                                cancel_layout.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        input_password.setText("");
                                        dialog.dismiss();
                                    }
                                });

                                RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
                                close_rv.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        input_password.setText("");
                                        dialog.dismiss();
                                    }
                                });
                            }
                            else if(target.equals("member_not_found") || target.equals("too_many_attempts"))
                            {
                                dialog.setContentView(R.layout.dialog_common);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                dialog.setCancelable(false);

                                TextView error_msg = dialog.findViewById(R.id.error_msg);
                                error_msg.setText(errorJSON.getString("message"));

                                RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                                sure_layout.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        input_password.setText("");
                                        dialog.dismiss();
                                    }
                                });
                                RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
                                close_rv.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        input_password.setText("");
                                        dialog.dismiss();
                                    }
                                });
                            }
                            else
                            {
                                dialog.setContentView(R.layout.dialog_common);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                dialog.setCancelable(false);

                                TextView error_msg = dialog.findViewById(R.id.error_msg);
                                error_msg.setText(errorJSON.getString("message"));

                                RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                                sure_layout.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        dialog.dismiss();
                                    }
                                });
                                RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
                                close_rv.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        dialog.dismiss();
                                    }
                                });
                            }

                        }
                        else
                        {
                            //login success
                            JSONObject data = new JSONObject(responseJSON.getString("data"));
                            // The success path expects data.details.guid. A missing key throws
                            // JSONException, which is only printed below, leaving the user on this
                            // screen after the progress dialog closes.
                            JSONObject details = new JSONObject(data.getString("details"));
                            String guid = details.getString("guid");
                            // apply() updates the in-memory preferences at once, so
                            // setNoticeToken, which re-reads the ID key, sees this guid even
                            // before the disk write finishes.
                            settings.edit().putString(TELNOTOR_ID, guid).apply();
                            // Sent without waiting for its result. Navigation below proceeds
                            // whether or not the token upload succeeds.
                            setNoticeToken();         //設定FCM token

                            Log.i("debug", "finger_asked " + finger_asked);
                            // Both dialog buttons set the asked flag, so the offer appears only
                            // once. When checkBiometric(false) fails, the flag stays false and the
                            // offer is tried again after the next successful login.
                            if(!finger_asked)         //尚未詢問是否使用指紋辨識登入
                            {
                                if(checkBiometric(false))      //生物辨識驗證
                                {
                                    Log.i("debug", "checkBiometric(false) " + checkBiometric(false));
                                    final Dialog dialog = new Dialog(AccountLoginActivity.this);
                                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.show();
                                    ((TextView) dialog.findViewById(R.id.tracklist_alert1)).setText(R.string.account_biometric_hint5);
                                    ((TextView) dialog.findViewById(R.id.tracklist_alert2)).setText(R.string.item_false);
                                    ((TextView) dialog.findViewById(R.id.tracklist_alert3)).setText(R.string.item_true);

                                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                                    cancel_layout.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // Accepting stores the typed email and password for
                                            // later biometric replay, marks the offer answered,
                                            // then opens the main screen and closes this one.
                                            settings.edit().putString(TELNOTOR_ACCOUNT, input_email.getText().toString()).putString(TELNOTOR_PASSWORD, input_password.getText().toString()).putBoolean(TELNOTOR_ASKED, true).apply();
                                            dialog.dismiss();
                                            Intent intent = new Intent(AccountLoginActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                                    back_layout.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // Declining stores only the asked flag, so no
                                            // credentials are saved and the biometric button will
                                            // report nothing saved.
                                            settings.edit().putBoolean(TELNOTOR_ASKED, true).apply();
                                            dialog.dismiss();
                                            Intent intent = new Intent(AccountLoginActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                }
                                else
                                {
                                    // With no biometric hardware or enrolment, the flow goes
                                    // straight to the main screen.
                                    Intent intent = new Intent(AccountLoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                            else
                            {
                                Intent intent = new Intent(AccountLoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        // dismiss() runs again after the try block, so the dialog also closes when
                        // parsing throws. On success it is called twice.
                        progressDialog.dismiss();
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Network and HTTP failures show the Volley error text in a long toast and
                    // leave both fields unchanged.
                    Toast.makeText(AccountLoginActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "error" + error);

                    progressDialog.dismiss();
                }
            })
            {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    if(input_email.getText().toString().equals("tester@shop.example") && BaseConfig.TEST_MODE)   //假資料進行測試
                    {
                        params.put("action", "loginByMid");   // 測試mid進行登入
                    }
                    else
                    {
                        params.put("action", "loginByEmail");   // 以電子信箱進行登入
                    }
                    params.put("data", data.toString());    // 帳、密傳給此欄位資料位置

                    if(BaseConfig.TEST_MODE)
                    {
                        BaseConfig.getPostManData(LOGIN_URL, params.toString());   // 帳號或密碼登入
                    }
                    return params;
                }
            };

            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            // Each attempt times out after 30000 ms, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(      //逾時設定
                    30000,                    //30秒
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The request runs asynchronously, so login() returns at once and all further work
            // happens in the listeners above.
            requestQueue.add(stringRequest);
        }
        catch(Exception e)
        {
            // Failures while building the request, such as a JSONException from put, end here with
            // only a log line.
            Log.i(TAG, "Login Exception " + e);   //登入例外
        }
    }

    private void sendCheckCode()     // 需要確認驗證碼訊息
    {
        try
        {
            final TelnotorDialog progressDialog = new TelnotorDialog(this);
            progressDialog.show();


            // Spaces and the unit suffix are stripped and the parts are joined. For example, month
            // text 10月 and day text 21日 give the birthday 1021.
            String month = month_tv.getText().toString().replace(" ", "").replace("月", "");
            String day = day_tv.getText().toString().trim().replace(" ", "").replace("日", "");

            String persistent = "0";
            // persistent is not posted with this request. It is forwarded to SendCodeActivity as
            // an extra.
            if(cb_keep_login.isChecked())
            {
                persistent = "1";
            }

            // The same object is both posted as the data parameter and passed unchanged to
            // SendCodeActivity.
            final JSONObject data = new JSONObject();
            data.put("phone", input_phone.getText().toString());
            data.put("birthday", month + day);

            final String finalPersistent = persistent;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGIN_URL, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    Log.i(TAG, "" + response);    // JSON檔
                    try
                    {
                        JSONObject responseJSON = new JSONObject(response);

                        if(responseJSON.has("error"))
                        {
                            JSONObject errorJSON = new JSONObject(responseJSON.getString("error"));
                            String target = errorJSON.getString("target");
                            final Dialog dialog = new Dialog(AccountLoginActivity.this);
                            // The locked case again offers the unlock page. Unlike login(), no
                            // branch here clears any field.
                            if(target.equals("account_locked"))
                            {
                                dialog.setContentView(R.layout.dialog_intent);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                dialog.setCancelable(false);

                                TextView error_msg = dialog.findViewById(R.id.error_msg);
                                error_msg.setText(errorJSON.getString("message"));

                                RelativeLayout intent_layout = dialog.findViewById(R.id.intent_layout);
                                intent_layout.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        Intent browse;
                                        browse = new Intent();
                                        browse.setAction(Intent.ACTION_VIEW);
                                        browse.setData(Uri.parse(BaseConfig.getDomain() + "/support/unlock.php"));
                                        startActivity(browse);
                                        dialog.dismiss();
                                    }
                                });

                                RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                                cancel_layout.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        dialog.dismiss();
                                    }
                                });

                                RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
                                close_rv.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        dialog.dismiss();
                                    }
                                });
                            }
                            else
                            {
                                dialog.setContentView(R.layout.dialog_common);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                dialog.setCancelable(false);

                                TextView error_msg = dialog.findViewById(R.id.error_msg);
                                error_msg.setText(errorJSON.getString("message"));

                                RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                                sure_layout.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        dialog.dismiss();
                                    }
                                });
                                RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
                                close_rv.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        dialog.dismiss();
                                    }
                                });
                            }

                        }
                        else
                        {
                            //驗證碼發送成功
                            JSONObject responseData = new JSONObject(responseJSON.getString("data"));
                            // Success returns three timing values as strings. They go to
                            // SendCodeActivity together with the posted data, the phone and the
                            // persistent flag, and this screen is not finished, so back returns
                            // here.
                            JSONObject details = new JSONObject(responseData.getString("details"));
                            String expiredTime = details.getString("expiredTime");
                            String resendAllowedAfter = details.getString("resendAllowedAfter");
                            String remainingSendCount = details.getString("remainingSendCount");

                            Intent intent = new Intent(AccountLoginActivity.this, SendCodeActivity.class);
                            intent.putExtra("expiredTime", expiredTime);
                            intent.putExtra("resendAllowedAfter", resendAllowedAfter);
                            intent.putExtra("remainingSendCount", remainingSendCount);
                            intent.putExtra("data", data.toString());
                            intent.putExtra("phone", input_phone.getText().toString());
                            intent.putExtra("persistent", finalPersistent);
                            startActivity(intent);
                        }
                        progressDialog.dismiss();
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Toast.makeText(AccountLoginActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "error" + error);

                    progressDialog.dismiss();
                }
            })
            {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<String, String>();

                    // sendLoginCheckCode selects the code-sending operation on the shared login
                    // endpoint.
                    params.put("action", "sendLoginCheckCode");  // 傳送驗證碼
                    params.put("data", data.toString());

                    if(BaseConfig.TEST_MODE)
                    {
                        BaseConfig.getPostManData(LOGIN_URL, params.toString());
                    }
                    return params;
                }
            };

            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(stringRequest);
        }
        catch(Exception e)
        {
            Log.i(TAG, "Login Exception " + e);
        }
    }

    private void setNoticeToken()   //登入後, 設定FCM token, (for post)
    {
        try
        {
            // Re-reads the guid stored just before this call by the login success path. It is null
            // if none was saved.
            SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
            final String id = settings.getString(TELNOTOR_ID, null);
            String token = "";
            try
            {
                // A failure fetching the token is logged, and the empty string is then sent in its
                // place.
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
                    try
                    {
                        // The response is only parsed and the result dropped. Nothing depends on
                        // its content, and a parse failure is only printed.
                        new JSONObject(response);
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Failures are logged only. The login flow has already moved on and nothing is
                    // shown to the user.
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
                    // Carries the guid read above. The server side links the token to this id.
                    params.put("id", id);

                    if(BaseConfig.TEST_MODE)
                    {
                        BaseConfig.getPostManData(FCM_URL, params.toString());
                    }
                    return params;
                }
            };

            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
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

    //驗證指紋辨識
    private Boolean checkBiometricAccount()   //判斷指紋辨識登入的值是否為空白
    {
        SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // Side effect: these fields are what the prompt's success callback replays, so callers run
        // this before showBiometricPrompt.
        biometric_email = settings.getString(TELNOTOR_ACCOUNT, null);     //取得指紋辨識內帳號
        biometric_password = settings.getString(TELNOTOR_PASSWORD, null); //取得指紋辨識內密碼
        Log.i("debug", "biometric_email " + biometric_email); // 顯示內容
        // Returns false only when both values are missing. For example, a saved email with no
        // password still returns true.
        if(biometric_email == null && biometric_password == null)     //若帳密為空值
        {
            Toast.makeText(this, getString(R.string.account_biometric_hint11), Toast.LENGTH_SHORT).show();
            return false;                                             //跳出Toast訊息回傳FALSE
        }
        else
        {
            return true;
        }
    }

    private boolean checkBiometric(Boolean Toast_show)       //判斷指紋辨識的布林值
    {
        Log.i("debug", "檢查是否給用生物辨識");
        boolean can = false;
        // Only BIOMETRIC_SUCCESS makes can true. With Toast_show false, as used after login, the
        // three handled failures stay silent. Any other result code returns false with no toast.
        switch(BiometricManager.from(this).canAuthenticate())
        {
            case BiometricManager.BIOMETRIC_SUCCESS:
                Log.i("debug", "該設備可以進行生物識別技術進行身分驗證。");
                can = true;
                break;

            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Log.i("debug", "該設備上沒有搭配可用的生物特徵功能。");
                if(Toast_show)
                {
                    Toast.makeText(this, getString(R.string.account_biometric_hint2), Toast.LENGTH_LONG).show();
                }
                break;

            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Log.i("debug", "生物辨識功能目前不可用。");
                if(Toast_show)
                {
                    Toast.makeText(this, getString(R.string.account_biometric_hint12), Toast.LENGTH_LONG).show();      // 執行Toast跳出生物辨識不可用
                }
                break;

            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Log.i("debug", "該用戶沒有存入生物辨識數據。");       //若沒有存入生物特徵記錄，則需要執行Toast訊息
                if(Toast_show)
                {
                    Toast.makeText(this, getString(R.string.account_biometric_hint13), Toast.LENGTH_LONG).show();
                }
                break;
        }
        return can;
    }

    private void showBiometricPrompt()      //顯示指紋辨識驗證
    {
        // The title and subtitle come from resources, and the cancel button text is fixed.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.account_biometric))
                .setSubtitle(getString(R.string.account_biometric_hint6))
                .setNegativeButtonText("取消")
                .build();
        // Callbacks arrive through executor, and therefore on the main thread.
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback()
        {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString)
            {
                // Errors, including the user pressing the cancel button, are shown as the
                // system-supplied message, and the login form stays as it was.
                super.onAuthenticationError(errorCode, errString);
                Log.i("debug", "onAuthenticationError " + errorCode + " " + errString);
                Toast.makeText(AccountLoginActivity.this, errString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result)
            {
                super.onAuthenticationSucceeded(result);
                result.getCryptoObject();
                Log.i("debug", "onAuthenticationSucceeded");
                // The saved pair is written into the visible fields, which fires their text
                // watchers and isAllWrite. login() then reads them exactly as if they had been
                // typed.
                input_email.setText(biometric_email);
                input_password.setText(biometric_password);
                use_biometric_login = true;
                login();
            }

            @Override
            public void onAuthenticationFailed()
            {
                // A non-matching attempt only toasts, and the prompt stays open for another try.
                super.onAuthenticationFailed();
                Toast.makeText(AccountLoginActivity.this, getString(R.string.account_biometric_hint4), Toast.LENGTH_SHORT).show();
            }
        });
        biometricPrompt.authenticate(promptInfo);
    }

    ///指紋辨識結束/////////////////////////////

    private boolean isValidMail(String email)       //判斷是否為正確信箱種子的比對
    {
        String emailPattern = "^\\w+((-\\w+)|(\\.\\w+))*@([a-zA-Z0-9][A-Za-z0-9_-]*)(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);

        // matches() requires the whole string to fit the pattern, so trailing spaces make an
        // address invalid.
        return matcher.matches();
    }

    private boolean isValidMobile(String phone)         //判斷是否為正確手機號碼種子的比對
    {
        // Exactly ten digits starting with 09. 0912345678 matches, while +886912345678 and
        // 0912-345678 do not.
        return Pattern.matches("^09[0-9]{8}$", phone);
    }

    private void isAllWrite()       //確定是否全部輸入完成
    {
        // Five conditions must hold: a non-blank email, a non-blank password, an untrimmed
        // password length of 6 to 16, and both hints hidden. For example, a filled email with
        // abcdef and no hints enables the button, while abc disables it.
        if(!input_email.getText().toString().trim().equals("") && !input_password.getText().toString().trim().equals("") && (input_password.getText().toString().length() >= 6 && input_password.getText().toString().length() <= 16) && (input_email_hint.getVisibility() == View.GONE) && (input_password_hint.getVisibility() == View.GONE))
        {
            login.setEnabled(true);
            login.setBackgroundResource(R.drawable.dialog_rounded_bottom_all14);
        }
        else
        {
            login.setEnabled(false);
            login.setBackgroundResource(R.drawable.corners_bg_gray);
        }
    }

    private void isPhoneAllWrite()
    {
        // Enabled only with a ten-character phone, both placeholder texts replaced by chosen
        // values, and the phone hint hidden. The 09 pattern itself is enforced only through that
        // hint, which is set on focus loss.
        if(!input_phone.getText().toString().trim().equals("") && input_phone.getText().toString().length() == 10 && !month_tv.getText().toString().equals("請選擇出生月份") && !day_tv.getText().toString().equals("請選擇出生日期") && input_phone_hint.getVisibility() == View.GONE)
        {
            send.setEnabled(true);
            send.setBackgroundResource(R.drawable.dialog_rounded_bottom_all14);
        }
        else
        {
            send.setEnabled(false);
            send.setBackgroundResource(R.drawable.corners_bg_gray);
        }
    }

}
