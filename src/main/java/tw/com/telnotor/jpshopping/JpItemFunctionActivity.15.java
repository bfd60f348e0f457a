package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;
import tw.com.telnotor.android.R;

/**
 * Lists orders split into a done set and a cancelled set, each shown by its own adapter.
 * isHistoryData changes what the done rows offer and is passed on to the done-order detail screen.
 */
public class JpItemFunctionActivity extends AppCompatActivity {
    private String id;
    private boolean isHistoryData = false;
    private String order_encode_id;
    private Dialog dialog;
    final DecimalFormat mDecimalFormat;
    /**
     * Each group of lists is parallel: entry i of every cancel_ list describes the same order, and
     * likewise for done_. The adapters size themselves from the order_id list and read every other
     * list at the same index, so all lists must be at least that long and in the same order.
     */
    private List<String> cancel_order_id_List;private List<String> cancel_order_encode_id_List;
    private List<String> cancel_img_List;
    private List<String> cancel_state_msg_List;
    private List<String> cancel_count_List;
    private List<String> cancel_goods_price_List;
    private List<String> cancel_goods_price_tw_List;
    private List<String> cancel_verified_datetime_List;
    private List<String> cancel_host_List;
    private List<String> cancel_seller_List;
    private List<String> done_order_id_List;private List<String> done_order_encode_id_List;
    private List<String> done_img_List;
    private List<String> done_state_msg_List;
    private List<String> done_count_List;
    private List<String> done_goods_price_List;
    private List<String> done_goods_price_tw_List;
    private List<String> done_verified_datetime_List;
    private List<String> done_host_List;
    private List<String> done_seller_List;

    /**
     * Rows for done orders. The detail button and the image both open JpOrderDoneActivity. The
     * second button adds the order back to the cart.
     */
    private class RecyclerViewAdapter_Done extends RecyclerView.Adapter<RecyclerViewAdapter_Done.ViewHolder>{

        public RecyclerViewAdapter_Done() {

        }
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView quantity;
            public TextView now_process;
            public TextView orderlist_id;
            public TextView orderlist_website;
            public TextView orderlist_sum_jp;
            public TextView orderlist_sum_tw;

            public AppCompatButton manage;

            public AppCompatButton manage2;
            public ImageView image1;
            public TextView order_timer;


            public ViewHolder(View v) {
                super(v);
                quantity=v.findViewById(R.id.quantity);
                now_process=v.findViewById(R.id.bid_hint);
                orderlist_id=v.findViewById(com.facebook.R.id.title);
                orderlist_website=v.findViewById(R.id.seller);
                orderlist_sum_jp=v.findViewById(R.id.price);
                orderlist_sum_tw=v.findViewById(R.id.tw_price);
                manage = v.findViewById(R.id.btn_again);
                manage2 = v.findViewById(R.id.btn_cancel);
                image1 = v.findViewById(R.id.img);
                order_timer=v.findViewById(R.id.order_timer);
            }
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.jp_orderlist_data_info3, viewGroup, false);
            ViewHolder vh = new ViewHolder(v);
            return vh; }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.quantity.setText(" " + done_count_List.get(position));
            holder.now_process.setText(done_state_msg_List.get(position));
            holder.orderlist_id.setText(done_order_encode_id_List.get(position));
            holder.order_timer.setText(done_verified_datetime_List.get(position));
            // History rows get no repurchase button. The visibility is set both ways because
            // recycled holders keep their last state.
            if(isHistoryData){
                holder.manage2.setVisibility(View.GONE);
            }else{
                holder.manage2.setVisibility(View.VISIBLE);
            }
            holder.manage2.setText(getString(R.string.telnotor_shopping_cart));
            holder.manage2.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    // Repurchase runs only when checkLogin() returns true; otherwise the click
                    // does nothing.
                    if (checkLogin()) {
                        final String order_encode_id = done_order_encode_id_List.get(position);
                        getRepurchaseDataInfo(order_encode_id);

                    }
                }
            });
            // Prices come in as strings. A null or non-numeric value throws here and stops the
            // bind, so the lists must hold parseable numbers, for example "1200" or "265.5".
            holder.orderlist_sum_jp.setText(" " + mDecimalFormat.format(Double.parseDouble(done_goods_price_List.get(position))));
            holder.orderlist_sum_tw.setText(" " + mDecimalFormat.format(Double.parseDouble(done_goods_price_tw_List.get(position))));
            // Glide requests are tied to this activity's lifecycle. If a load fails, the oops icon
            // is shown.
            Glide.with(JpItemFunctionActivity.this)
                    .load(done_img_List.get(position))//圖片
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.image1);
            // When host and seller match, the name is shown once, e.g. "A". Otherwise both are
            // shown, e.g. "A / B". host must not be null.
            if(done_host_List.get(position).equals(done_seller_List.get(position))){
                holder.orderlist_website.setText(done_host_List.get(position));
            }else{
                holder.orderlist_website.setText(done_host_List.get(position)+" / "+done_seller_List.get(position));
            }

            holder.manage.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderDoneActivity.class);
                    intent.putExtra("order_encode_id", done_order_encode_id_List.get(position));
                    // isCancel is passed as the string "0" or "1", not as a boolean; the receiving
                    // screen must read it as a String extra.
                    intent.putExtra("isCancel", "0");

                    if(isHistoryData){
                        intent.putExtra("isHistoryData", true);
                    }else{
                        intent.putExtra("isHistoryData", false);
                    }
                    startActivity(intent);
                }
            });


            holder.image1.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderDoneActivity.class);
                    intent.putExtra("order_encode_id", done_order_encode_id_List.get(position));
                    intent.putExtra("isCancel", "0");

                    if(isHistoryData){
                        intent.putExtra("isHistoryData", true);
                    }else{
                        intent.putExtra("isHistoryData", false);
                    }
                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            return done_order_id_List.size(); }
    }

    /**
     * Rows for cancelled orders. They use the same layout as the done rows. The detail button and
     * the image open JpOrderCancelActivity, and the second button is always visible, whatever
     * isHistoryData is.
     */
    private class RecyclerViewAdapter_Cancel extends RecyclerView.Adapter<RecyclerViewAdapter_Cancel.ViewHolder>{

        public RecyclerViewAdapter_Cancel() {

        }
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView quantity;
            public TextView now_process;
            public TextView orderlist_id;
            public TextView orderlist_website;
            public TextView orderlist_sum_jp;
            public TextView orderlist_sum_tw;

            public AppCompatButton manage;

            public AppCompatButton manage2;
            public ImageView image1;
            public TextView order_timer;


            public ViewHolder(View v) {
                super(v);
                quantity=v.findViewById(R.id.quantity);
                now_process=v.findViewById(R.id.bid_hint);
                orderlist_id=v.findViewById(com.facebook.R.id.title);
                orderlist_website=v.findViewById(R.id.seller);
                orderlist_sum_jp=v.findViewById(R.id.price);
                orderlist_sum_tw=v.findViewById(R.id.tw_price);
                manage = v.findViewById(R.id.btn_again);
                manage2 = v.findViewById(R.id.btn_cancel);
                image1 = v.findViewById(R.id.img);
                order_timer=v.findViewById(R.id.order_timer);
            }
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.jp_orderlist_data_info3, viewGroup, false);
            ViewHolder vh = new ViewHolder(v);
            return vh; }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.quantity.setText(" " + cancel_count_List.get(position));
            holder.now_process.setText(cancel_state_msg_List.get(position));
            holder.orderlist_id.setText(cancel_order_encode_id_List.get(position));
            holder.order_timer.setText(cancel_verified_datetime_List.get(position));


            holder.orderlist_sum_jp.setText(" " + mDecimalFormat.format(Double.parseDouble(cancel_goods_price_List.get(position))));
            holder.orderlist_sum_tw.setText(" " + mDecimalFormat.format(Double.parseDouble(cancel_goods_price_tw_List.get(position))));
            Glide.with(JpItemFunctionActivity.this)
                    .load(cancel_img_List.get(position))//圖片
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.image1);
            if(cancel_host_List.get(position).equals(cancel_seller_List.get(position))){
                holder.orderlist_website.setText(cancel_host_List.get(position));
            }else{
                holder.orderlist_website.setText(cancel_host_List.get(position)+" / "+cancel_seller_List.get(position));
            }
            holder.manage2.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    // This local dialog hides the activity's dialog field. Each click builds a
                    // fresh confirmation dialog.
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog3);
                    // Colour 0 is fully transparent, so the window's default background does not
                    // show around the layout.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                    RelativeLayout back_layout=dialog.findViewById(R.id.back_layout);
                    RelativeLayout cancel_layout=dialog.findViewById(R.id.cancel_layout);
                    back_layout.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    cancel_layout.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View view) {
                            dialog.dismiss();

                            // The field is set before setFunctionInfo runs, so during that call it
                            // holds this row's encoded order id.
                            order_encode_id=cancel_order_encode_id_List.get(position);

                            // The dialog is dismissed first, so it is not left open while the
                            // operation runs.
                            setFunctionInfo("buy_operate", position,1);
                        }
                    });

                }
            });

            holder.manage.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderCancelActivity.class);
                    intent.putExtra("order_encode_id", cancel_order_encode_id_List.get(position));
                    intent.putExtra("isCancel", "1");

                    startActivity(intent);


                }
            });


            holder.image1.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderCancelActivity.class);
                    intent.putExtra("order_encode_id", cancel_order_encode_id_List.get(position));
                    intent.putExtra("isCancel", "1");

                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count comes from the id list alone. Any other cancel_ list that is shorter makes
            // onBindViewHolder throw IndexOutOfBoundsException.
            return cancel_order_id_List.size(); }
    }
}
