/*
 * Shows one payment row: the five string extras put by AccountCtbcPaymentActivity are copied into
 * matching text views, and the back view closes the screen.
 */
package tw.com.telnotor.yahoo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tw.com.telnotor.android.R;

public class AccountCtbcPaymentDetailActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    private TextView back, packing_id, insert_time, amount, shop_id, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_ctbc_payment_detail);

        initView();
    }

    private void initView() {
        packing_id = (TextView) findViewById(R.id.packing_id);
        insert_time = (TextView) findViewById(R.id.insert_time);
        amount = (TextView) findViewById(R.id.amount);
        shop_id = (TextView) findViewById(R.id.shop_id);
        status = (TextView) findViewById(R.id.status);

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // With no extras at all, the views keep whatever text the layout gives them. With extras
        // present, each missing key shows an empty string instead of null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            packing_id.setText(extras.getString("packing_id", ""));
            insert_time.setText(extras.getString("insert_time", ""));
            amount.setText(extras.getString("amount", ""));
            shop_id.setText(extras.getString("shop_id", ""));
            status.setText(extras.getString("status", ""));
        }
    }
}
