/*
 * Shows the current time and, depending on whether that time falls in a fixed daily window, pops
 * up one of two modal dialogs over the screen. The time is parsed as a time of day only, so every
 * comparison ignores the calendar date. The back view closes the activity.
 */
package tw.com.telnotor.android;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RepairActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    private TextView back;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        initView();
    }

    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        text = findViewById(R.id.text);

        // Formatting now with "HH:mm:ss" and parsing it back drops the date and milliseconds, so
        // date_time lands on the same base day as date_start and date_stop and the three compare
        // as times of day. If any parse throws, the catch only logs, so neither the text nor a
        // dialog is set.
        try {
            SimpleDateFormat get_Time = new SimpleDateFormat("HH:mm:ss");
            Date date_time = get_Time.parse("" + get_Time.format(new Date()));
            Date date_start = get_Time.parse("03:59:00");
            Date date_stop = get_Time.parse("04:15:59");
            text.setText(""+get_Time.format(date_time));
            // Inside the daily maintenance window show the maintenance notice, otherwise a generic error
            if ((date_time.compareTo(date_start) == 1 || date_time.compareTo(date_start)==0) && date_time.compareTo(date_stop) == -1) {
                final Dialog dialog1 = new Dialog(RepairActivity.this);
                dialog1.setContentView(R.layout.need_login_dialog);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                TextView login_alert = dialog1.findViewById(R.id.login_alert);
                login_alert.setText(getString(R.string.mulit_account4));
                TextView bid_alert5 = dialog1.findViewById(R.id.bid_alert5);
                bid_alert5.setText(getString(R.string.sure));
                dialog1.show();
                // setCancelable(false) stops the back key and outside taps from closing the
                // dialog, so know_layout is the only way to dismiss it.
                dialog1.setCancelable(false);
                RelativeLayout know_layout = dialog1.findViewById(R.id.know_layout);
                know_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                    }
                });
            } else {
                final Dialog dialog1 = new Dialog(RepairActivity.this);
                dialog1.setContentView(R.layout.need_login_dialog);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                TextView login_alert = dialog1.findViewById(R.id.login_alert);
                login_alert.setText(getString(R.string.error));
                TextView bid_alert5 = dialog1.findViewById(R.id.bid_alert5);
                bid_alert5.setText(getString(R.string.sure));
                dialog1.show();
                // Same dialog as the window branch, differing only in the message string.
                dialog1.setCancelable(false);
                RelativeLayout know_layout = dialog1.findViewById(R.id.know_layout);
                know_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                    }
                });
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
