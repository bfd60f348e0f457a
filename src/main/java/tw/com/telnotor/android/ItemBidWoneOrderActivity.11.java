package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import tw.com.telnotor.yahoo.AccountPersonalActivity;

public class ItemBidWoneOrderActivity extends AppCompatActivity {

    private List<Boolean> Check_List;
    private List<Boolean> Check_Lock_List;
    private List<String> Title_List;
    private List<String> ExchangeRate_List;
    private List<String> WonPirce_List;
    private List<String> WonPirceTw_List;
    private List<String> Img_List;

    private List<String> Paid_Title_List;
    private List<String> Paid_ExchangeRate_List;
    private List<String> Paid_WonPirce_List;
    private List<String> Paid_WonPirceTw_List;
    private List<String> Paid_Img_List;

    private String id;
    private static String CHECK_EZWAY_URL = BaseConfig.getDomain() + "/app/config/ezway_check.php";
    private CountDownTimer cdt;
    private Handler mHandler;

    /**
     * Every outcome except a parsed "code" other than "200" sets ItemFunctionActivity.reload_won
     * and finishes this activity. For any other code, the activity stays open and the flag is left
     * unchanged.
     */
    private void getEzwayCheckDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response ezway :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemBidWoneOrderActivity.this, response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // "data" and "details" are read with getString and parsed again. This
                            // accepts either a nested object or a JSON-encoded string.
                            JSONObject dataObject = new JSONObject(responseObject.getString("data"));
                            String code = dataObject.getString("code");
                            if (code.equals("200")) {
                                JSONObject detailsJsonobject = new JSONObject(dataObject.getString("details"));
                                String alert = detailsJsonobject.getString("alert");
                                // This is a string comparison, so both a JSON boolean true and the
                                // text "true" match.
                                if (alert.equals("true")) {
                                    try {
                                        final Dialog dialog_ezway = new Dialog(ItemBidWoneOrderActivity.this);
                                        dialog_ezway.setContentView(R.layout.ezway_dialog);
                                        dialog_ezway.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog_ezway.show();
                                        // The user can't dismiss the dialog with back or an
                                        // outside tap. It only closes through one of the two
                                        // buttons.
                                        dialog_ezway.setCancelable(false);
                                        RelativeLayout sure_layout = dialog_ezway.findViewById(R.id.sure_layout);
                                        sure_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                final Intent intent = new Intent(ItemBidWoneOrderActivity.this, AccountPersonalActivity.class);
                                                ItemBidWoneOrderActivity.this.startActivity(intent);
                                                dialog_ezway.dismiss();
                                                // The flag is set before finish(), so it is already
                                                // true when the previous screen resumes.
                                                ItemFunctionActivity.reload_won = true;
                                                ItemBidWoneOrderActivity.this.finish();
                                            }
                                        });
                                        RelativeLayout cancel_layout = dialog_ezway.findViewById(R.id.cancel_layout);
                                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                final Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url",BaseConfig.getDomain()+ "/help/index.php?page=282");
                                                ItemBidWoneOrderActivity.this.startActivity(intent);
                                                dialog_ezway.dismiss();
                                                ItemFunctionActivity.reload_won = true;
                                                ItemBidWoneOrderActivity.this.finish();
                                            }
                                        });
                                    } catch (Exception e) {
                                        Log.i("telnotor_debug", "ezway_dialog Exception :  " + e);
                                        ItemFunctionActivity.reload_won = true;
                                        ItemBidWoneOrderActivity.this.finish();
                                    }
                                }else{
                                    ItemFunctionActivity.reload_won = true;
                                    ItemBidWoneOrderActivity.this.finish();
                                }
                            }
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                            ItemFunctionActivity.reload_won = true;
                            ItemBidWoneOrderActivity.this.finish();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The flag is set and the activity finishes even on a network error. The Toast
                // still shows afterwards because it uses the application-wide toast queue.
                ItemFunctionActivity.reload_won = true;
                ItemBidWoneOrderActivity.this.finish();
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("action", "check_ezway");
                // Concatenation means a null id is sent as the text "null" rather than throwing.
                param.put("id", "" + id);
                param.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(CHECK_EZWAY_URL, param.toString());
                }
                return param;
            }
        };

        // Each call creates a new request queue.
        final RequestQueue requestQueue = Volley.newRequestQueue(ItemBidWoneOrderActivity.this);
        // The timeout is 30 s with the default retry count. A backoff multiplier of 1 keeps every
        // retry at 30 s instead of growing.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cdt is null unless a timer was started, so it is checked before cancelling.
        if (null != cdt) {
            cdt.cancel();
        }
    }

    /**
     * This adapter covers unpaid items. Title_List, WonPirce_List, ExchangeRate_List,
     * WonPirceTw_List, Img_List, Check_List and Check_Lock_List are all indexed by the same
     * position. They must be at least as long as Title_List, which sets the item count.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewAdapter.ViewHolder holder, final int position) {

            holder.pay.setText(getString(R.string.order_not_pay));
            // Only the first row shows the "not paid" label, so it acts as a header for the whole
            // list.
            if (position > 0) {
                holder.pay.setVisibility(View.GONE);
            } else {
                holder.pay.setVisibility(View.VISIBLE);
            }

            holder.title.setText(Title_List.get(position));
            holder.order_price_jp.setText(WonPirce_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.order_exchage_rate.setText(ExchangeRate_List.get(position));
            holder.order_price_tw.setText(WonPirceTw_List.get(position) + getString(R.string.category_nt_dollar));

            // A locked row is forced to checked and disabled. The checkbox is invisible in both
            // branches.
            if (Check_Lock_List.get(position)) {
                holder.cb.setChecked(true);
                holder.cb.setEnabled(false);
                holder.cb.setVisibility(View.INVISIBLE);

            } else {
                holder.cb.setVisibility(View.INVISIBLE);
                // The listener captures the position from this bind. Check_List is written at that
                // index, and then message 0 is posted to mHandler.
                holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        Check_List.set(position, b);

                        mHandler.sendEmptyMessage(0);
                    }
                });
            }

            // If an image fails to load, icon_oops is shown instead.
            Glide.with(ItemBidWoneOrderActivity.this)
                    .load(Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

        }


        @Override
        public int getItemCount() {
            return Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView pay;
            public TextView title;
            public TextView order_price_jp;
            public TextView order_exchage_rate;
            public TextView order_price_tw;
            public AppCompatImageView img;
            public CheckBox cb;

            public ViewHolder(View itemView) {
                super(itemView);

                pay = itemView.findViewById(R.id.pay);
                title = (TextView) itemView.findViewById(R.id.title);
                order_price_jp = (TextView) itemView.findViewById(R.id.order_price_jp);
                order_exchage_rate = (TextView) itemView.findViewById(R.id.order_exchage_rate);
                order_price_tw = (TextView) itemView.findViewById(R.id.order_price_tw);
                img = itemView.findViewById(R.id.img);
                cb = (CheckBox) itemView.findViewById(R.id.cb);
            }
        }

    }

    /**
     * This adapter covers paid items. The Paid_* lists are indexed by the same position, and
     * Paid_Title_List sets the item count.
     */
    public class RecyclerViewAdapter_Paid extends RecyclerView.Adapter<RecyclerViewAdapter_Paid.ViewHolder> {

        @Override
        public RecyclerViewAdapter_Paid.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewAdapter_Paid.ViewHolder holder, final int position) {

            holder.pay.setText(getString(R.string.order_pay));
            // As in the unpaid list, only the first row carries the "paid" label.
            if (position > 0) {
                holder.pay.setVisibility(View.GONE);
            } else {
                holder.pay.setVisibility(View.VISIBLE);
            }

            holder.title.setText(Paid_Title_List.get(position));
            holder.order_price_jp.setText(Paid_WonPirce_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.order_exchage_rate.setText(Paid_ExchangeRate_List.get(position));
            holder.order_price_tw.setText(Paid_WonPirceTw_List.get(position) + getString(R.string.category_nt_dollar));


            // Paid rows have no selection. The checkbox is always hidden and has no listener.
            holder.cb.setVisibility(View.INVISIBLE);

            Glide.with(ItemBidWoneOrderActivity.this)
                    .load(Paid_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);
        }


        @Override
        public int getItemCount() {
            return Paid_Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView pay;
            public TextView title;
            public TextView order_price_jp;
            public TextView order_exchage_rate;
            public TextView order_price_tw;
            public AppCompatImageView img;
            public CheckBox cb;

            public ViewHolder(View itemView) {
                super(itemView);

                pay = itemView.findViewById(R.id.pay);
                title = (TextView) itemView.findViewById(R.id.title);
                order_price_jp = (TextView) itemView.findViewById(R.id.order_price_jp);
                order_exchage_rate = (TextView) itemView.findViewById(R.id.order_exchage_rate);
                order_price_tw = (TextView) itemView.findViewById(R.id.order_price_tw);
                img = itemView.findViewById(R.id.img);
                cb = (CheckBox) itemView.findViewById(R.id.cb);
            }
        }


    }
}
