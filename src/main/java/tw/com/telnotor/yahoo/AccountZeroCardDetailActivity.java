/*
 * Displays one zero card record. The six strings the list screen put into the launching Intent are
 * copied into matching TextViews, and tapping the back view closes the screen.
 */
package tw.com.telnotor.yahoo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tw.com.telnotor.android.R;

public class AccountZeroCardDetailActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";

    private TextView confirm_time;
    private TextView packing_id;
    private TextView installment;
    private TextView request_amount;
    private TextView new_request_amount;
    private TextView status_msg;

    private TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_zero_card_detail);

        initView();
    }

    private void initView() {
        confirm_time = findViewById(R.id.confirm_time);
        packing_id = findViewById(R.id.packing_id);
        installment = findViewById(R.id.installment);
        request_amount = findViewById(R.id.request_amount);
        new_request_amount = findViewById(R.id.new_request_amount);
        status_msg = findViewById(R.id.status_msg);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each key falls back to an empty string when it is absent. With no extras at all, the
        // TextViews keep whatever text the layout gives them.
        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            confirm_time.setText(bundle.getString("confirm_time", ""));
            packing_id.setText(bundle.getString("packing_id", ""));
            installment.setText(bundle.getString("installment", ""));
            request_amount.setText(bundle.getString("request_amount", ""));
            new_request_amount.setText(bundle.getString("new_request_amount", ""));
            status_msg.setText(bundle.getString("status_msg", ""));
        }
    }
}
