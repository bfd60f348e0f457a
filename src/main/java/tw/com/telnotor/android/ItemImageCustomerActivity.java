package tw.com.telnotor.android;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one image from a customer-service message full screen (zoomable ContentFragment5) with
 * the message time under it. Extras: "img_url" and "time", both strings.
 */
public class ItemImageCustomerActivity extends AppCompatActivity {

    private TextView image_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_image_customer);

        String img_url = getIntent().getStringExtra("img_url");
        String time = getIntent().getStringExtra("time");

        image_time = findViewById(R.id.image_time);
        image_time.setText(time);

        // After a re-creation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.image_container, ContentFragment5.newInstance(img_url))
                    .commit();
        }
    }
}
