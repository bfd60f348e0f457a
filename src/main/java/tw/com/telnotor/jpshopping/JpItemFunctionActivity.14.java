package tw.com.telnotor.jpshopping;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;
import tw.com.telnotor.android.R;

/**
 * Shows orders under tracking and under return, with one adapter per list. Each adapter reads a
 * set of parallel lists indexed by the same row position.
 */
public class JpItemFunctionActivity extends AppCompatActivity {
    private String id;
    private Dialog dialog;
    final DecimalFormat mDecimalFormat;

    /**
     * The cart row count comes only from this list.
     */
    private List<String> cart_title_List;

    /**
     * The track_* lists are parallel, so entry i of each describes the same order. Every one of
     * them must hold at least as many entries as track_order_id_List, which sets the row count.
     */
    private List<String> track_order_id_List;
    private List<String> track_img_List;
    private List<String> track_host_List;
    private List<String> track_seller_List;
    private List<String> track_goods_price_List;
    private List<String> track_goods_price_tw_List;
    private List<String> track_order_encode_id_List;//訂單編號
    private List<String> track_finishTime_List;
    private List<String> track_count_List;
    private List<String> track_modifiable_List;
    private List<String> track_state_msg_List;
    private List<String> track_verified_datetime_List;

    private String order_encode_id;

    /**
     * The return_* lists follow the same parallel rule and are sized by return_order_id_List.
     */
    private List<String> return_order_id_List;
    private List<String> return_img_List;
    private List<String> return_host_List;
    private List<String> return_seller_List;
    private List<String> return_goods_price_List;
    private List<String> return_goods_price_tw_List;
    private List<String> return_order_encode_id_List;//訂單編號
    private List<String> return_count_List;
    private List<String> return_state_msg_List;
    private List<String> return_verified_datetime_List;

    private class RecyclerViewAdapter_Cart extends RecyclerView.Adapter<RecyclerViewAdapter_Cart.ViewHolder> {

        @Override
        public int getItemCount() {
            return cart_title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout end, body, header, header2, relativeLayout_visable, relativeLayout_delete, relativeLayout_delete2, relativeLayout_hint, relativeLayout_commemnt;
            public LinearLayout linearLayout_discount_set, linearLayout_discount_mercari, linearLayout_discount_tag;
            public EditText price, num;
            public TextView title, host, spec, order_wonprice_event, seller_hint;
            public TextView item_price_jp1, item_price_jp2, item_price_tw, item_price_tv;

            public ImageView img, move, delete, hint_imv, comment;
            public AppCompatButton btn_num_minus, btn_num_add;
            public CheckBox header_cb,item_cb;

            public ViewHolder(View view) {
                super(view);
                host = (TextView) view.findViewById(R.id.host);
                // title and end are looked up with ids from com.facebook.R, so the item layout has
                // to declare those ids rather than app ones.
                title = (TextView) view.findViewById(com.facebook.R.id.title);
                spec = (TextView) view.findViewById(R.id.spec);
                header = (RelativeLayout) view.findViewById(R.id.header);
                end = (RelativeLayout) view.findViewById(com.facebook.R.id.end);
                price = (EditText) view.findViewById(R.id.price);
                num = (EditText) view.findViewById(R.id.num);
                body = (RelativeLayout) view.findViewById(R.id.body);
                img = (ImageView) view.findViewById(R.id.img);
                move = (ImageView) view.findViewById(R.id.move);
                delete = (ImageView) view.findViewById(R.id.delete);
                btn_num_minus = (AppCompatButton) view.findViewById(R.id.btn_num_minus);
                btn_num_add = (AppCompatButton) view.findViewById(R.id.btn_num_add);
                hint_imv = (ImageView) view.findViewById(R.id.hint_imv);
                relativeLayout_hint = (RelativeLayout) view.findViewById(R.id.relativeLayout_hint);
                order_wonprice_event = (TextView) view.findViewById(R.id.order_wonprice_event);
                linearLayout_discount_set = (LinearLayout) view.findViewById(R.id.linearLayout_discount_set);
                linearLayout_discount_mercari = (LinearLayout) view.findViewById(R.id.linearLayout_discount_mercari);
                linearLayout_discount_tag = (LinearLayout) view.findViewById(R.id.linearLayout_discount_tag);
                seller_hint = (TextView) view.findViewById(R.id.seller_hint);
                item_price_jp1 = (TextView) view.findViewById(R.id.item_price_jp1);
                item_price_jp2 = (TextView) view.findViewById(R.id.item_price_jp2);
                item_price_tw = (TextView) view.findViewById(R.id.item_price_tw);
                relativeLayout_delete = (RelativeLayout) view.findViewById(R.id.relativeLayout_delete);
                relativeLayout_visable = (RelativeLayout) view.findViewById(R.id.relativeLayout_visable);
                header_cb = (CheckBox) view.findViewById(R.id.header_cb);
                item_cb = (CheckBox) view.findViewById(R.id.item_cb);
                item_price_tv = (TextView) view.findViewById(R.id.item_price_tv);
                header2 = (RelativeLayout) view.findViewById(R.id.header2);
                relativeLayout_delete2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_delete2);
                relativeLayout_commemnt = (RelativeLayout) view.findViewById(R.id.relativeLayout_commemnt);
                comment = (ImageView) view.findViewById(R.id.comment);
            }
        }
    }

    private class RecyclerViewAdapter_Track extends RecyclerView.Adapter<RecyclerViewAdapter_Track.ViewHolder>
    {
        public RecyclerViewAdapter_Track()
        {
        }

        @NonNull
        @Override
        public RecyclerViewAdapter_Track.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {//宣告布局畫面的"xml檔案"依format排版方式放置位置xml版面配置設定
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_orderlist_data_info3, parent, false);
            return new RecyclerViewAdapter_Track.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Track.ViewHolder holder, final int position)
        {//顯示對像超過屏幕大小時反復使用新增資料
            // Every view is set on each bind, in both branches, because a recycled holder still
            // shows the previous row's text and visibility.
            holder.quantity.setText(" " + track_count_List.get(position));
            holder.orderlist_id.setText(track_order_encode_id_List.get(position));
            holder.order_timer.setText(track_verified_datetime_List.get(position));
            // Prices arrive as strings and must parse as numbers. An empty or non-numeric value
            // throws NumberFormatException, and null throws NullPointerException; either one stops
            // the bind.
            holder.orderlist_sum_jp.setText(" " + mDecimalFormat.format(Double.parseDouble(track_goods_price_List.get(position))));
            holder.orderlist_sum_tw.setText(" " + mDecimalFormat.format(Double.parseDouble(track_goods_price_tw_List.get(position))));
            // Host and seller are joined only when they differ. For example, "A" and "B" give "A /
            // B", while "A" and "A" give just "A". A null host throws here.
            if (track_host_List.get(position).equals(track_seller_List.get(position))) {
                holder.orderlist_website.setText(track_host_List.get(position));
            } else {
                holder.orderlist_website.setText(track_host_List.get(position) + " / " + track_seller_List.get(position));
            }
            // Only the exact lowercase string "true" shows the cancel button; "True" or "1" hides
            // it.
            if (track_modifiable_List.get(position).equals("true")) {
                holder.manage2.setVisibility(View.VISIBLE);
            } else {
                holder.manage2.setVisibility(View.GONE);
            }
            // When a finish time is present, the state message moves into bid_hint2 beside it and
            // now_process is blanked. An empty finish time keeps the message in now_process and
            // hides both hints.
            if (track_finishTime_List.get(position).length() > 0) {
                holder.now_process.setText("");
                holder.bid_hint2.setVisibility(View.VISIBLE);
                holder.bid_hint3.setVisibility(View.VISIBLE);
                holder.bid_hint2.setText(track_state_msg_List.get(position));
                holder.bid_hint3.setText(track_finishTime_List.get(position));
            } else {
                holder.now_process.setText(track_state_msg_List.get(position));
                holder.bid_hint2.setVisibility(View.GONE);
                holder.bid_hint3.setVisibility(View.GONE);
            }
            // A failed image load shows icon_oops instead.
            Glide.with(JpItemFunctionActivity.this).load(track_img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.image1);
            // The listeners capture position at bind time, so the lists must not be reordered or
            // trimmed until the rows are rebound.
            holder.manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderTrackActivity.class);
                    intent.putExtra("order_encode_id", track_order_encode_id_List.get(position));
                    // The button and the image both open the same tracking screen with isCancel
                    // "0".
                    intent.putExtra("isCancel","0");
                    startActivity(intent);
                }
            });
            holder.image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderTrackActivity.class);
                    intent.putExtra("order_encode_id", track_order_encode_id_List.get(position));
                    intent.putExtra("isCancel","0");
                    startActivity(intent);
                }
            });
            holder.manage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog popdialog = new Dialog(JpItemFunctionActivity.this);
                    popdialog.setContentView(R.layout.watchlist_delete_dialog3);
                    // The transparent window background lets the dialog layout draw its own shape
                    // instead of the default dialog frame.
                    popdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ((TextView) popdialog.findViewById(R.id.tracklist_alert1)).setText(getString(R.string.bid_cancel_alert5));
                    ((TextView) popdialog.findViewById(R.id.tracklist_alert3)).setText(getString(R.string.bid_cancel_alert4));
                    ((RelativeLayout) popdialog.findViewById(R.id.back_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popdialog.dismiss();
                        }
                    });
                    ((RelativeLayout) popdialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popdialog.dismiss();
                            // The encoded id is stored in the shared field just before
                            // setFunctionInfo runs. Each confirmed cancel overwrites the previous
                            // value.
                            order_encode_id = track_order_encode_id_List.get(position);
                            setFunctionInfo("order_cancel", position, 0);
                        }
                    });
                    popdialog.show();
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView orderlist_id, orderlist_website, orderlist_sum_jp,orderlist_sum_tw, quantity, now_process, bid_hint2, bid_hint3, order_timer;
            public AppCompatButton manage, manage2;
            public ImageView image1;

            public ViewHolder(View view)
            {
                super(view);
                quantity = (TextView) view.findViewById(R.id.quantity);
                now_process = (TextView) view.findViewById(R.id.bid_hint);
                // This uses the same com.facebook.R title id as the cart row, so this layout must
                // declare it too.
                orderlist_id = (TextView) view.findViewById(com.facebook.R.id.title);
                orderlist_website = (TextView) view.findViewById(R.id.seller);
                orderlist_sum_jp = (TextView) view.findViewById(R.id.price);
                orderlist_sum_tw = (TextView) view.findViewById(R.id.tw_price);
                manage = (AppCompatButton) view.findViewById(R.id.btn_again);
                manage2 = (AppCompatButton) view.findViewById(R.id.btn_cancel);
                image1 = (ImageView) view.findViewById(R.id.img);
                order_timer = (TextView) view.findViewById(R.id.order_timer);
                bid_hint2 = (TextView) view.findViewById(R.id.bid_hint2);
                bid_hint3 = (TextView) view.findViewById(R.id.bid_hint3);
            }
        }

        @Override
        public int getItemCount()
        {//取得資料數量
            // The row count is taken from the order id list, not from the encoded id list that is
            // displayed.
            return track_order_id_List.size();
        }
    }

    private class RecyclerViewAdapter_Return extends RecyclerView.Adapter<RecyclerViewAdapter_Return.ViewHolder>
    {
        public RecyclerViewAdapter_Return()
        {
        }

        @NonNull
        @Override
        public RecyclerViewAdapter_Return.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {//宣告布局畫面的"xml檔案"依format排版方式放置位置xml版面配置設定
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_orderlist_data_info3, parent, false);
            return new RecyclerViewAdapter_Return.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Return.ViewHolder holder, final int position)
        {//顯示對像超過屏幕大小時反復使用新增資料
            // relativeLayout4 is forced visible for return rows. The track adapter inflates the
            // same layout and never touches it, so there it keeps the layout's default.
            holder.relativeLayout4.setVisibility(View.VISIBLE);
            holder.quantity.setText(" " + return_count_List.get(position));
            // Unlike tracking rows, return rows always show the state message in now_process and
            // never use bid_hint2 or bid_hint3.
            holder.now_process.setText(return_state_msg_List.get(position));
            holder.orderlist_id.setText(return_order_encode_id_List.get(position));
            holder.order_timer.setText(return_verified_datetime_List.get(position));
            holder.orderlist_sum_jp.setText(" " + mDecimalFormat.format(Double.parseDouble(return_goods_price_List.get(position))));
            holder.orderlist_sum_tw.setText(" " + mDecimalFormat.format(Double.parseDouble(return_goods_price_tw_List.get(position))));
            Glide.with(JpItemFunctionActivity.this).load(return_img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.image1);
            if (return_host_List.get(position).equals(return_seller_List.get(position))) {
                holder.orderlist_website.setText(return_host_List.get(position));
            } else {
                holder.orderlist_website.setText(return_host_List.get(position) + " / " + return_seller_List.get(position));
            }
            // The cancel button's visibility is never set in this adapter, so it stays at the
            // layout default. Confirming stores the return order's encoded id and calls
            // setFunctionInfo, the same as for tracking rows.
            holder.manage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog popdialog= new Dialog(JpItemFunctionActivity.this);
                    popdialog.setContentView(R.layout.watchlist_delete_dialog3);
                    popdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ((TextView)popdialog.findViewById(R.id.tracklist_alert1)).setText(getString(R.string.bid_cancel_alert5));
                    ((TextView)popdialog.findViewById(R.id.tracklist_alert3)).setText(getString(R.string.bid_cancel_alert4));
                    ((RelativeLayout)popdialog.findViewById(R.id.back_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popdialog.dismiss();
                        }
                    });
                    ((RelativeLayout)popdialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popdialog.dismiss();
                            order_encode_id = return_order_encode_id_List.get(position);
                            setFunctionInfo("order_cancel",position,0);
                        }
                    });
                    popdialog.show();
                }
            });
            holder.manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // Return rows open the return screen rather than the tracking screen, with the
                    // same extras.
                    intent.setClass(JpItemFunctionActivity.this, JpOrderReturnActivity.class);
                    intent.putExtra("order_encode_id", return_order_encode_id_List.get(position));
                    intent.putExtra("isCancel","0");
                    startActivity(intent);
                }
            });
            holder.image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderReturnActivity.class);
                    intent.putExtra("order_encode_id", return_order_encode_id_List.get(position));
                    intent.putExtra("isCancel","0");
                    startActivity(intent);
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView orderlist_id, orderlist_website, orderlist_sum_jp,orderlist_sum_tw, quantity, now_process, order_timer;
            public AppCompatButton manage, manage2;
            public ImageView image1;
            public RelativeLayout relativeLayout4;

            public ViewHolder(View view)
            {
                super(view);
                quantity = (TextView) view.findViewById(R.id.quantity);
                now_process = (TextView) view.findViewById(R.id.bid_hint);
                orderlist_id = (TextView) view.findViewById(com.facebook.R.id.title);
                orderlist_website = (TextView) view.findViewById(R.id.seller);
                orderlist_sum_jp = (TextView) view.findViewById(R.id.price);
                orderlist_sum_tw = (TextView) view.findViewById(R.id.tw_price);
                manage = (AppCompatButton) view.findViewById(R.id.btn_again);
                manage2 = (AppCompatButton) view.findViewById(R.id.btn_cancel);
                image1 = (ImageView) view.findViewById(R.id.img);
                order_timer = (TextView) view.findViewById(R.id.order_timer);
                relativeLayout4 = (RelativeLayout) view.findViewById(R.id.relativeLayout4);
            }
        }

        @Override
        public int getItemCount()
        {//取得資料數量
            // Sized by return_order_id_List, so the other return lists must be at least this long.
            return return_order_id_List.size();
        }
    }
}
