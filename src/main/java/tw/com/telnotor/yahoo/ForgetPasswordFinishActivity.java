/*
 * Shows the final screen after a password reset or, when the isRegister extra is true, after
 * registration, and leaves it automatically after five seconds. A CountDownTimer started in
 * initView opens the login screen, or the home screen for registration, when it finishes; the logo
 * and the button navigate at once instead. The timer is cancelled in onDestroy and on the logo
 * path so it does not open another screen once this one is closed.
 */
package tw.com.telnotor.yahoo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;

public class ForgetPasswordFinishActivity extends AppCompatActivity {

    private AppCompatButton btn_login ;
    private ImageView logo , forget_step ;
    private CountDownTimer cdt ;
    /**
     * Read from the extras after the timer starts; onFinish reads it only when the countdown ends,
     * so it sees the extra's value.
     */
    private Boolean isRegister = false ;
    private TextView resend_count_tv , bar_title ;
    /**
     * Shown in the registration title; stays empty when the extra is absent.
     */
    private String emailAccount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.ThemeAccount);
        setContentView(R.layout.activity_forget_password_finish);
        initView();
    }

    private void initView(){
        btn_login = (AppCompatButton) findViewById(R.id.btn_login);
        logo = (ImageView) findViewById(R.id.logo);
        forget_step = (ImageView) findViewById(R.id.forget_step);
        resend_count_tv = (TextView) findViewById(R.id.resend_count_tv);
        bar_title = (TextView) findViewById(R.id.bar_title);

        //頁面LOGO
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgetPasswordFinishActivity.this,MainActivity.class);
                startActivity(intent);
                if (cdt != null) {
                    cdt.cancel();
                }
                finish();
            }
        });


        //登入
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgetPasswordFinishActivity.this,AccountLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Cancels any earlier timer before replacing it, so only one countdown runs.
        if (cdt != null) {
            cdt.cancel();
        }
        // 5秒後自動跳轉
        cdt = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Intent intent = isRegister ? new Intent(ForgetPasswordFinishActivity.this, MainActivity.class) : new Intent(ForgetPasswordFinishActivity.this, AccountLoginActivity.class);
                startActivity(intent);
                if (cdt != null) {
                    cdt.cancel();
                }
                finish();
            }
        }.start();

        if (getIntent().getExtras() != null ) {
            Bundle bundle = getIntent().getExtras();
            isRegister = bundle.getBoolean("isRegister",false);
            emailAccount = bundle.getString("emailAccount","");
        }
        // Registration mode swaps the image and texts, and replaces the button listener so it goes
        // home instead of to login.
        if (isRegister) {
            forget_step.setImageResource(R.drawable.register_success);
            resend_count_tv.setText("頁面將在5秒後自動跳轉至首頁");
            bar_title.setText("歡迎成為星河會員\n您的帳號"+emailAccount);
            btn_login.setText("馬上逛逛");
            btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ForgetPasswordFinishActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroy();
    }
}
