/*
 * Shows one record's six values, passed in as intent extras, in read-only text views, and the back
 * label closes the screen. onCreate reads every extra into a field before calling initView, which
 * copies each field into its matching view.
 */
package tw.com.telnotor.yahoo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;

public class AccountCtbcRecordDetailActivity extends AppCompatActivity {
    private TextView back;
    /**
     * Filled once in onCreate from the launching intent's extras; Bundle.getString gives null for
     * any key the caller did not put.
     */
    private String rquid,vacno,amount,exptime,insert_time,state;
    private TextView rquid_tv,vacno_tv,amount_tv,exptime_tv,insert_time_tv,state_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_ctbc_record_detail);
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL(); //test
        }
        // All six values must be read before initView runs, because initView pushes them straight
        // into the views.
        Bundle myBundle = getIntent().getExtras();
        rquid = myBundle.getString("rquid");
        vacno = myBundle.getString("vacno");
        amount = myBundle.getString("amount");
        exptime = myBundle.getString("exptime");
        insert_time = myBundle.getString("insert_time");
        state = myBundle.getString("state");
        initView();
    }

    /**
     * Display only: no editing, no network work, and the views are not updated again after this
     * call.
     */
    private void initView(){
        rquid_tv = (TextView) findViewById(R.id.rquid_tv);
        vacno_tv = (TextView) findViewById(R.id.vacno_tv);
        amount_tv = (TextView) findViewById(R.id.amount_tv);
        exptime_tv = (TextView) findViewById(R.id.exptime_tv);
        insert_time_tv = (TextView) findViewById(R.id.insert_time_tv);
        state_tv = (TextView) findViewById(R.id.state_tv);

        rquid_tv.setText(rquid);
        vacno_tv.setText(vacno);
        amount_tv.setText(amount);
        exptime_tv.setText(exptime);
        insert_time_tv.setText(insert_time);
        state_tv.setText(state);

        back = (TextView) findViewById(R.id.back);
        // Finishing returns to whichever screen launched this one; nothing is sent back to it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
