package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;

public class JpOrderReturnActivity extends AppCompatActivity {


    private String id;

    private int goods_price_tw, coupon_price, use_reward, mercari_seller_discount,
            mercari_discount, rakuma_seller_discount,
            threshold_discount,seller_threshold_discount;
    private String serviceFee;

    private EditText order_reward2;
    private TextView order_servicefee, jp_order_total2;

    private CheckBox cb_alert, cb_mercari_alert;

    private String pre_order;
    //the main dialog for the japan alerts
    private void showAlert(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.jp_order_hint_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
        TextView alert3_1 = dialog.findViewById(R.id.alert3_1);
        alert3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                // Opens the help page inside the app's own webview.
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=302001");
                startActivity(intent);
            }
        });

        RelativeLayout layout_no = dialog.findViewById(R.id.layout_no);
        layout_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pre_order is stored as "0" or "1" and kept in step with cb_alert, whichever
                // button closes the dialog.
                pre_order = "0";
                cb_alert.setChecked(false);
                dialog.dismiss();
            }
        });
        RelativeLayout layout_yes = dialog.findViewById(R.id.layout_yes);
        layout_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pre_order = "1";
                cb_alert.setChecked(true);
                dialog.dismiss();
            }
        });
    }
    //the japan alert for mercari
    private void showMercariAlert(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.jp_order_mercari_hint_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();


        RelativeLayout layout_no = dialog.findViewById(R.id.layout_no);
        layout_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the checkbox changes here. pre_order is left as it was.
                cb_mercari_alert.setChecked(false);
                dialog.dismiss();
            }
        });
        RelativeLayout layout_yes = dialog.findViewById(R.id.layout_yes);
        layout_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cb_mercari_alert.setChecked(true);
                dialog.dismiss();
            }
        });
    }
    //Set the final calculation for the order price and service fees.
    private void setTotalCost() {
        // An empty field counts as zero reward points. Text that is not an int, or is out of int
        // range, makes Integer.valueOf throw.
        if(order_reward2.getText().toString().length()>0){
            use_reward = Integer.valueOf(order_reward2.getText().toString());
        }else
            use_reward =0;

        // serviceFee must hold a plain integer string, because the total below parses it with
        // Integer.valueOf. All the amounts are ints and subtracted first, and the currency string
        // is appended last, so the sum stays numeric: 1000+60-100-50 gives "910" plus the currency
        // label. Putting the string earlier would join digits as text instead.
        order_servicefee.setText(serviceFee + " " + getString(R.string.category_nt_dollar));

        //Calculate the order total by adding item price and service fee,
        //then subtracting the reward points, coupon, seller, mercari and threshold discount amounts.
        jp_order_total2.setText(goods_price_tw+Integer.valueOf(serviceFee)
                -use_reward-coupon_price
                - mercari_seller_discount-mercari_discount-threshold_discount
                - rakuma_seller_discount-seller_threshold_discount+ getString(R.string.category_nt_dollar));

        }
}
