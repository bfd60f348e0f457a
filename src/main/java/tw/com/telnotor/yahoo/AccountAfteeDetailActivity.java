/*
 * Shows one aftee row's packing_id, insert_time, amount, shop_id and status, read as string extras
 * from the starting intent. A missing key shows an empty string, and with no extras at all the
 * views keep their layout text.
 */
package tw.com.telnotor.yahoo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tw.com.telnotor.android.R;

public class AccountAfteeDetailActivity extends AppCompatActivity {
    private final static String TAG = "telnotor_debug";
    private TextView packing_id,insert_time,amount,shop_id,status,back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_aftee_detail);
        initView();
    }

    private void initView() {
        packing_id=findViewById(R.id.packing_id);
        insert_time=findViewById(R.id.insert_time);
        amount=findViewById(R.id.amount);
        shop_id=findViewById(R.id.shop_id);
        status=findViewById(R.id.status);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // AccountAfteeActivity puts all five keys when a row is tapped.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            packing_id.setText(extras.getString("packing_id",""));
            insert_time.setText(extras.getString("insert_time",""));
            amount.setText(extras.getString("amount",""));
            shop_id.setText(extras.getString("shop_id",""));
            status.setText(extras.getString("status",""));
        }
    }
}
