package tw.com.telnotor.jpshopping;

import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import tw.com.telnotor.android.R;

public class JpItemPageActivity extends FragmentActivity {

  private String url; //原始商品URL

  //C2C庫存
  private static String ITEM_INVENTORY_URL = "https://inventory.example/api/item-spec-m.php?url=";
  private String token_rakuten = "";

  //bottom part
  private RelativeLayout layout_add_cart;         //加入購物車
  private TextView layout_bid_tv;
  //selected frame
  private AppCompatButton btn_num_add;            //加購數量

  /**
   * Locks add-to-cart and the quantity button while the item spec loads. Both the success and
   * error callbacks unlock them, so they stay locked only until the request ends.
   */
  private void getRakutenItemSpec(){
    layout_add_cart.setEnabled(false);
    layout_add_cart.setBackgroundResource(R.color.q_gray4);
    layout_bid_tv.setText(R.string.jp_select_addcart1);

    btn_num_add.setEnabled(false);

    // the token is kept out of the log
    Log.i("telnotor_debug", "ITEM_INVENTORY_URL :  " + ITEM_INVENTORY_URL + url);
    StringRequest jsonarr = new StringRequest(Request.Method.GET,
                                                ITEM_INVENTORY_URL+url+"&token="+token_rakuten,
                                                new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.i("telnotor_debug", "response ItemSpec :  " + response);
        // Parsing runs before the controls are unlocked, so add-to-cart is offered only after the
        // spec is applied.
        parseRakutenItemSpecJsonNew(response);
        layout_add_cart.setEnabled(true);
        layout_add_cart.setBackgroundResource(R.color.red4);
        layout_bid_tv.setText(R.string.jp_select_addcart);

        btn_num_add.setEnabled(true);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.i("telnotor_debug", "VolleyError :  " + error);
        // On failure the same unlocked state is restored, but no spec is parsed.
        layout_add_cart.setEnabled(true);
        layout_add_cart.setBackgroundResource(R.color.red4);
        layout_bid_tv.setText(R.string.jp_select_addcart);
        btn_num_add.setEnabled(true);
      }
    }) {
    };

    RequestQueue queue = Volley.newRequestQueue(this);
    // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff multiplier.
    jsonarr.setRetryPolicy(new DefaultRetryPolicy(
      30000,
      DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
    ));
    queue.add(jsonarr);
  }

}
