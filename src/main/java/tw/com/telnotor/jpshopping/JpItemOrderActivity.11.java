package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;

public class JpItemOrderActivity extends AppCompatActivity {

    private String id, paymentToken;
    private List<String> img_List;
    private List<String> title_List;
    private List<String> spec_List;
    private List<String> quantity_List;
    private List<String> unit_price_List;
    private List<String> subtotal_List;
    private List<String> discount_use_jptojp_list;
    private ArrayList<String> ori_unit_price_List,ori_subtotal_List;
    private Boolean discount_event_rakuten;
    private String i_transport = "";
    private TextView title13_event,title14_event,title15_event;
    private TextView title13_event_hint,title14_event_hint,title15_event_hint;
    private RelativeLayout relativeLayout13_event,relativeLayout14_event,relativeLayout15_event;
    private ArrayList<String> cart_id_list;
    private static String RAKUMA_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2025/jpshopping_rakuma_cashback.php";
    private static String WEBSITE_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2025/jpshopping_website_cashback.php";
    private static String CHECK_ITEM_URL = BaseConfig.getDomain() + "/app/jpshopping/cart_item_check.php";
    private Boolean have_mercari_cashback, have_rakuma_cashback, have_website_cashback;

    private void parseMercariCashbackJson(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("data")){
                // "data" is read as a string and parsed again, so it works whether the server
                // sends it as an object or as JSON text. "details" below is handled the same way.
                JSONObject jsonObject_details = new JSONObject(jsonObject.getString("data"));
                String code = jsonObject_details.getString("code");
                if(code.equals("200")){
                    JSONObject details = new JSONObject(jsonObject_details.getString("details"));
                    int giveawayReward = details.getInt("giveawayReward");
                    String giveawayYear = details.getString("giveawayYear");
                    String giveawayMonth = details.getString("giveawayMonth");
                    String giveawayDate = details.getString("giveawayDate");
                    String eventLink = details.getString("eventLink");
                    String eventTitle = "";
                    if(details.has("eventTitle")){
                        eventTitle = details.getString("eventTitle");
                    }

                    // JSONObject.getString turns a JSON null into the text "null". That text is
                    // rejected along with the empty string, so the layout's default title stays.
                    if(eventTitle.length() > 0 && !eventTitle.equals("null")){
                        title13_event.setText(eventTitle);
                    }

                    String msg = "";
                    if(giveawayReward > 0){
                        relativeLayout13_event.setVisibility(View.VISIBLE);
                        have_mercari_cashback = true;
                        // Reads title13_event after any override above, so the message names the
                        // server title when one was given.
                        msg = "已符合「"+ title13_event.getText().toString() +"」回饋。回饋金將於"+ giveawayYear +"年"+ giveawayMonth + "月"+ giveawayDate +"日 上午00:00起 存入。" +
                                "(<a href=\""+ BaseConfig.getDomain() + eventLink +"\">活動詳情</a>)";
                    }
                    // When giveawayReward is 0 or less, msg stays empty: the hint is cleared, the
                    // layout keeps its current visibility and the flag is left untouched.
                    title13_event_hint.setText(Html.fromHtml(msg));
                    // Without LinkMovementMethod the anchor from Html.fromHtml is drawn but can't
                    // be tapped.
                    title13_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }else{
                jsonObject.has("error");
            }
        }catch (Exception e) {
            // Any missing key, non-numeric giveawayReward or malformed JSON ends here. Only fields
            // set before the failure are changed.
            Log.i("telnotor_debug", "parseRakutenCashback Exception :  " + e);
        }
    }

    /**
     * Posts form fields to RAKUMA_CASHBACK_URL. The reply fills the title14 row through
     * parseRakumaCashbackJson. A failed request is only logged, so the row stays as it was.
     */
    private void getRakumaCashbackDataInfo() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, RAKUMA_CASHBACK_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response RakumaCashback :  " + response);
                        parseRakumaCashbackJson(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", "" + id);
                // The date is sent under the key "tokon" for both cashback endpoints.
                map.put("tokon", BaseConfig.getDate());
                map.put("action", "jpshopping_rakuma_cashback");
                map.put("payment_token", paymentToken);
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(RAKUMA_CASHBACK_URL, map.toString());
                }
                return map;
            }
        };
        // Each call creates and starts a new RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(JpItemOrderActivity.this);
        // 30000 ms timeout with one retry and backoff multiplier 1.0. Volley grows the timeout by
        // timeout × multiplier on each retry, so the second attempt waits 60000 ms. The error
        // listener can fire about 90 s after sending.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as the Mercari parser, but it drives the title14 row and the have_rakuma_cashback
     * flag.
     */
    private void parseRakumaCashbackJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                JSONObject jsonObject_details = new JSONObject(jsonObject.getString("data"));
                String code = jsonObject_details.getString("code");
                if (code.equals("200")) {
                    JSONObject details = new JSONObject(jsonObject_details.getString("details"));
                    int giveawayReward = details.getInt("giveawayReward");
                    String giveawayYear = details.getString("giveawayYear");
                    String giveawayMonth = details.getString("giveawayMonth");
                    String giveawayDate = details.getString("giveawayDate");
                    String eventLink = details.getString("eventLink");
                    String eventTitle = "";
                    if(details.has("eventTitle")){
                        eventTitle = details.getString("eventTitle");
                    }

                    if(eventTitle.length() > 0 && !eventTitle.equals("null")){
                        title14_event.setText(eventTitle);
                    }

                    String msg = "";
                    if(giveawayReward > 0){
                        relativeLayout14_event.setVisibility(View.VISIBLE);
                        have_rakuma_cashback = true;
                        msg = "已符合「"+ title14_event.getText().toString() +"」。回饋金將於"+ giveawayYear +"年"+ giveawayMonth + "月"+ giveawayDate +"日 上午00:00起 存入。" +
                                "(<a href=\""+ BaseConfig.getDomain() + eventLink +"\">活動詳情</a>)";
                    }
                    title14_event_hint.setText(Html.fromHtml(msg));
                    title14_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                jsonObject.has("error");
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "parseRakutenCashback Exception :  " + e);
        }
    }

    private void getWebsiteCashbackDataInfo() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, WEBSITE_CASHBACK_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response WebsiteCashback :  " + response);
                        parseWebsiteCashbackJson(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", "" + id);
                map.put("tokon", BaseConfig.getDate());
                map.put("action", "jpshopping_website_cashback");
                map.put("payment_token", paymentToken);
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(WEBSITE_CASHBACK_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(JpItemOrderActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as the Mercari parser, but it drives the title15 row and the have_website_cashback
     * flag.
     */
    private void parseWebsiteCashbackJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                JSONObject jsonObject_details = new JSONObject(jsonObject.getString("data"));
                String code = jsonObject_details.getString("code");
                if (code.equals("200")) {
                    JSONObject details = new JSONObject(jsonObject_details.getString("details"));
                    int giveawayReward = details.getInt("giveawayReward");
                    String giveawayYear = details.getString("giveawayYear");
                    String giveawayMonth = details.getString("giveawayMonth");
                    String giveawayDate = details.getString("giveawayDate");
                    String eventLink = details.getString("eventLink");
                    String eventTitle = "";
                    if(details.has("eventTitle")){
                        eventTitle = details.getString("eventTitle");
                    }

                    if(eventTitle.length() > 0 && !eventTitle.equals("null")){
                        title15_event.setText(eventTitle);
                    }

                    String msg = "";
                    if(giveawayReward > 0){
                        relativeLayout15_event.setVisibility(View.VISIBLE);
                        have_website_cashback = true;
                        msg = "已符合「"+ title15_event.getText().toString() +"」。回饋金將於"+ giveawayYear +"年"+ giveawayMonth + "月"+ giveawayDate +"日 上午00:00起 存入。" +
                                "(<a href=\""+ BaseConfig.getDomain() + eventLink +"\">活動詳情</a>)";
                    }
                    title15_event_hint.setText(Html.fromHtml(msg));
                    title15_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                jsonObject.has("error");
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "parseRakutenCashback Exception :  " + e);
        }
    }

    /**
     * Sends each entry of cart_id_list as payArr[0], payArr[1] and so on. An empty list sends only
     * id and token.
     */
    private void getItemCheckDataInfo() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECK_ITEM_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response DoubleEleven :  " + response);
                        parseItemCheckJson(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", "" + id);
                // The key here is "token", unlike the "tokon" key in the cashback requests.
                map.put("token", BaseConfig.getDate());
                for(int i = 0; i < cart_id_list.size(); i++){
                    map.put("payArr["+i+"]", "" + cart_id_list.get(i));
                }
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(CHECK_ITEM_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(JpItemOrderActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    private void parseItemCheckJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                JSONObject jsonObject_details = new JSONObject(jsonObject.getString("data"));
                String code = jsonObject_details.getString("code");
                if (code.equals("200")) {
                    JSONObject details = new JSONObject(jsonObject_details.getString("details"));
                    // itemUrl is read before either check. If it is missing, the call throws into
                    // the catch and no dialog appears, even for a failed check.
                    String itemUrl = details.getString("itemUrl");

                    // getString also turns a JSON boolean into "false", so both a string and a
                    // boolean reply match. Sold-out is checked first; when both checks fail, only
                    // the sold-out dialog shows.
                    if (details.getString("soldOutCheck").equals("false")) {
                        final Dialog dialog1 = new Dialog(JpItemOrderActivity.this);
                        dialog1.setContentView(R.layout.dialog_item_check);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog1.show();
                        // Back and outside taps can't close the dialog; only the two buttons
                        // dismiss it. Setting this after show() still takes effect.
                        dialog1.setCancelable(false);
                        TextView title1 = dialog1.findViewById(R.id.title1);
                        title1.setText("商品缺貨");

                        RelativeLayout sure_button = dialog1.findViewById(R.id.sure_layout);
                        sure_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the item page in whatever app handles ACTION_VIEW for
                                // itemUrl, then closes the dialog.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(itemUrl);
                                intent.setData(content_url);
                                startActivity(intent);
                                dialog1.dismiss();
                            }
                        });

                        RelativeLayout cancel_button = dialog1.findViewById(R.id.cancel_layout);
                        cancel_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                    } else if (details.getString("priceCheck").equals("false")) {
                        // Same dialog as the sold-out case, with only the title text changed.
                        final Dialog dialog1 = new Dialog(JpItemOrderActivity.this);
                        dialog1.setContentView(R.layout.dialog_item_check);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog1.show();
                        dialog1.setCancelable(false);
                        TextView title1 = dialog1.findViewById(R.id.title1);
                        title1.setText("商品金額有誤");

                        RelativeLayout sure_button = dialog1.findViewById(R.id.sure_layout);
                        sure_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(itemUrl);
                                intent.setData(content_url);
                                startActivity(intent);
                                dialog1.dismiss();
                            }
                        });

                        RelativeLayout cancel_button = dialog1.findViewById(R.id.cancel_layout);
                        cancel_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                    }
                }
            } else {
                jsonObject.has("error");
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "parseDoubleEleven Exception :  " + e);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the static reload_cart flag on JpItemFunctionActivity before finishing this screen.
        JpItemFunctionActivity.reload_cart = true;
        finish();
    }

    /**
     * Lists the ordered items, one row per index of the parallel lists held by the activity.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{

        public class ViewHolder extends RecyclerView.ViewHolder{
            public AppCompatImageView img;
            public TextView title, order_spec,order_num, order_price, order_total;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                order_spec= view.findViewById(R.id.order_spec);
                order_price = view.findViewById(R.id.order_price);
                order_num = view.findViewById(R.id.order_num);
                order_total = view.findViewById(R.id.order_total);
                img = view.findViewById(R.id.img);
            }
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching; RecyclerView adds the row to the parent itself.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_order_data_info, parent, false);

            return new RecyclerViewAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position) {
            holder.title.setText(title_List.get(position));
            holder.order_spec.setText((spec_List.get(position)));
            holder.order_num.setText(quantity_List.get(position));

            // Row prices depend on transport "9". With the Rakuten discount flag set, every row
            // shows the original prices. Otherwise, if discount_use_jptojp_list is non-empty, one
            // "false" entry anywhere switches every row to the original prices. In all other cases
            // the row shows the discounted lists. discount_event_rakuten is unboxed here for every
            // row, even when the transport isn't "9", so it must be non-null before the list
            // binds.
            if(discount_event_rakuten && i_transport.equals("9")){
                holder.order_price.setText(ori_unit_price_List.get(position)+ getString(R.string.category_nt_dollar_jp));
                holder.order_total.setText(ori_subtotal_List.get(position)+ getString(R.string.category_nt_dollar_jp));
            }else if(i_transport.equals("9") && discount_use_jptojp_list.size() > 0){
                Boolean record_true = true;
                // The result is the same for every row; it depends only on the whole list, never
                // on position.
                for(int i = 0; i < discount_use_jptojp_list.size(); i++){
                    if(discount_use_jptojp_list.get(i).equals("false")){
                        record_true = false;
                    }
                }
                if(record_true){
                    holder.order_price.setText(unit_price_List.get(position)+ getString(R.string.category_nt_dollar_jp));
                    holder.order_total.setText(subtotal_List.get(position)+ getString(R.string.category_nt_dollar_jp));
                }else{
                    holder.order_price.setText(ori_unit_price_List.get(position)+ getString(R.string.category_nt_dollar_jp));
                    holder.order_total.setText(ori_subtotal_List.get(position)+ getString(R.string.category_nt_dollar_jp));
                }
            }else{
                holder.order_price.setText(unit_price_List.get(position)+ getString(R.string.category_nt_dollar_jp));
                holder.order_total.setText(subtotal_List.get(position)+ getString(R.string.category_nt_dollar_jp));
            }

            Glide.with(JpItemOrderActivity.this)
                    .load(img_List.get(position).replace("//", ""))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);
        }

        @Override
        public int getItemCount() {
            // Row count comes from title_List alone. Every other list read in onBindViewHolder,
            // including the ori_ lists on the transport "9" path, must be index-aligned with it
            // and at least as long.
            return title_List.size();
        }
    }
}
