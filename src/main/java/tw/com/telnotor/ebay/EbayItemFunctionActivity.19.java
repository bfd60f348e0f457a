package tw.com.telnotor.ebay;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;
import tw.com.telnotor.android.R;

/**
 * Shows bid history and Q&A from two groups of parallel string lists. Each group is read at one
 * shared index, so all lists in a group must stay aligned.
 */
public class EbayItemFunctionActivity extends AppCompatActivity {
    /**
     * "#,###" groups thousands and drops the fraction, rounding half to even, so 1234567 shows as
     * "1,234,567" and 1234.5 as "1,234".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    // 定義項目
    // 共用
    private String id;
    // 出價紀錄
    private List<String> history_ItemTitle_List;// item title
    private List<String> history_ItemId_List;// item id
    private List<String> history_MaxBid_List;// item max bid
    private List<String> history_DateTime_List;// new date/time
    private List<String> history_Abstract_List;// item status
    // 問與答
    private List<String> qna_msg_idInfo;// msg_id
    private List<String> qna_itemIdInfo;// ebay item_id
    private List<String> qna_titleInfo;// item title
    private List<String> qna_addTimeInfo;// add_time
    private List<String> qna_addCnQnaInfo;// buyer question
    private List<String> qna_addJpQnaInfo;// buyer question jp
    private List<String> qna_replyTimeInfo;// reply_time
    private List<String> qna_replyCnQnaInfo;// seller reply
    private List<String> qna_replyJpQnaInfo;// seller reply jp
    private List<String> qna_imgInfo;// item img
    private List<String> qna_evaluationInfo;// user rating, "1" to "5"
    private List<String> qna_evaluation_trueInfo;// "true" when the rating row is shown
    private List<String> qna_is_deleted;// note for user delete
    private List<String> qna_delete_time;// delete_time

    /**
     * Adapter for bid history rows. Tapping a row opens the item page for that row's item id.
     */
    private class RecyclerViewAdapter_His extends RecyclerView.Adapter<RecyclerViewAdapter_His.ViewHolder> {

        public RecyclerViewAdapter_His() {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The parent is passed so the row's layout params apply. It is not attached here,
            // because the RecyclerView adds the row itself.
            View view = inflater.inflate(R.layout.bid_history_data_info, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.title.setText(history_ItemTitle_List.get(position));
            holder.status.setText(" " + history_Abstract_List.get(position));
            holder.time.setText(" " + history_DateTime_List.get(position));
            // The max bid must parse as a number. A string that is not numeric throws
            // NumberFormatException while the row binds.
            holder.bid.setText(" " + mDecimalFormat.format(Double.parseDouble(history_MaxBid_List.get(position))) + getString(R.string.ebay_dollar));
            // 明細顯示
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);// 回到頁面
                    intent.putExtra("item_id", history_ItemId_List.get(position));// 值
                    EbayItemFunctionActivity.this.startActivity(intent);// 執行
                }
            });
        }

        @Override
        public int getItemCount() {
            // The title list sets the row count. Every other history list needs an entry at each
            // index below it, or binding throws IndexOutOfBoundsException.
            return history_ItemTitle_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView status;
            public TextView time;
            public TextView bid;
            public RelativeLayout relativeLayout;
            public ImageView img;

            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                status = itemView.findViewById(R.id.status);
                time = itemView.findViewById(R.id.time);
                bid = itemView.findViewById(R.id.bid);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);
                img = itemView.findViewById(R.id.img);
            }
        }
    }

    /**
     * Adapter for Q&A rows: the question, an optional reply, the cancel state and the rating.
     */
    private class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {

        public RecyclerViewAdapter_Qna() {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.qna_data_info, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        /**
         * The click handlers keep the position from bind time. The lists must not be reordered or
         * shortened unless the adapter is notified and rebinds.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.item_id.setText(qna_itemIdInfo.get(position));
            holder.title.setText(qna_titleInfo.get(position));
            holder.add_time.setText(qna_addTimeInfo.get(position));
            // 明細顯示
            if (!"null".equals(qna_itemIdInfo.get(position))) {
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);// 回到頁面
                        intent.putExtra("item_id", qna_itemIdInfo.get(position));// 值
                        EbayItemFunctionActivity.this.startActivity(intent);// 執行
                    }
                });
            } else {
                // This empty listener replaces any handler left on a recycled holder. Without it,
                // tapping a row with no item id could open the page of a row bound earlier.
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            // 買家提問
            if (!qna_addCnQnaInfo.get(position).equals("null")) {
                holder.add_cn_qna.setVisibility(View.VISIBLE);
                holder.add_cn_qna.setText(qna_addCnQnaInfo.get(position));
            } else {
                holder.add_cn_qna.setVisibility(View.GONE);
            }
            if (!qna_addJpQnaInfo.get(position).equals("null")) {
                holder.add_jp_qna.setVisibility(View.VISIBLE);
                holder.add_jp_qna.setText(qna_addJpQnaInfo.get(position));
            } else {
                holder.add_jp_qna.setVisibility(View.GONE);
            }
            // 賣家回覆
            if (qna_replyTimeInfo.get(position).equals("") && qna_replyCnQnaInfo.get(position).equals("")) {
                if (qna_is_deleted.get(position).equals("0")) {
                    // Holders are recycled, so every branch sets both cancel views and reply_time.
                    // If a branch leaves one out, the row keeps the state of an earlier row.
                    holder.cancel_qna.setVisibility(View.VISIBLE);// 取消問題
                    holder.canceled_qna.setVisibility(View.GONE);
                    holder.reply_time.setText("");
                    holder.cancel_qna.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 消除紀錄
                            cancelQnaDateInfo(qna_msg_idInfo.get(position));// msg_id
                        }
                    });
                } else {
                    holder.cancel_qna.setVisibility(View.GONE);
                    holder.canceled_qna.setVisibility(View.VISIBLE);// 已取消
                    holder.reply_time.setText(qna_delete_time.get(position));
                }
            } else {
                holder.cancel_qna.setVisibility(View.GONE);
                holder.canceled_qna.setVisibility(View.GONE);
                holder.reply_time.setText(qna_replyTimeInfo.get(position));
            }
            if (!qna_replyCnQnaInfo.get(position).equals("")) {
                holder.reply_cn_qna.setVisibility(View.VISIBLE);
                holder.reply_cn_qna.setText(qna_replyCnQnaInfo.get(position));
            } else if (qna_is_deleted.get(position).equals("1")) {
                holder.reply_cn_qna.setVisibility(View.VISIBLE);
                holder.reply_cn_qna.setText(getString(R.string.item_qna4));
                holder.reply_time.setVisibility(View.VISIBLE);
            } else {
                // No reply text and not deleted hides the reply field.
                holder.reply_cn_qna.setVisibility(View.GONE);
            }
            if (!qna_replyJpQnaInfo.get(position).equals("")) {
                holder.reply_jp_qna.setVisibility(View.VISIBLE);
                holder.reply_jp_qna.setText(qna_replyJpQnaInfo.get(position));
            } else {
                holder.reply_jp_qna.setVisibility(View.GONE);
            }
            // 圖片
            Glide.with(EbayItemFunctionActivity.this).load(qna_imgInfo.get(position)).error(R.drawable.icon_oops).centerCrop().into(holder.img);
            // 評論
            holder.star_imv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("1", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                }
            });
            holder.star_imv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("2", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                }
            });
            holder.star_imv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("3", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                }
            });
            holder.star_imv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("4", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                }
            });
            holder.star_imv5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("5", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                }
            });
            // 評論
            if (qna_evaluation_trueInfo.get(position).equals("true") ) {// 回覆為true
                holder.relativeLayout_rate.setVisibility(View.VISIBLE);
                if (qna_evaluationInfo.get(position).equals("5")) {
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_yellow);
                } else if (qna_evaluationInfo.get(position).equals("4")) {
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                } else if (qna_evaluationInfo.get(position).equals("3")) {
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                } else if (qna_evaluationInfo.get(position).equals("2")) {
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                } else if (qna_evaluationInfo.get(position).equals("1")) {
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                } else {
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                }
            } else {
                holder.relativeLayout_rate.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // qna_titleInfo sets the row count. Every other qna list needs an entry at each index
            // below it.
            return qna_titleInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView item_id;
            public TextView title;
            public TextView add_time;
            public TextView add_cn_qna;
            public TextView add_jp_qna;
            public TextView reply_time;
            public TextView reply_cn_qna;
            public TextView reply_jp_qna;
            public TextView cancel_qna;
            public TextView canceled_qna;
            public ImageView img;
            public RelativeLayout relativeLayout;
            public RelativeLayout relativeLayout_rate;
            public ImageView star_imv1;
            public ImageView star_imv2;
            public ImageView star_imv3;
            public ImageView star_imv4;
            public ImageView star_imv5;

            public ViewHolder(View itemView) {
                super(itemView);
                item_id = itemView.findViewById(R.id.item_id);
                title = itemView.findViewById(R.id.title);
                add_time = itemView.findViewById(R.id.add_time);
                add_cn_qna = itemView.findViewById(R.id.add_cn_qna);
                add_jp_qna = itemView.findViewById(R.id.add_jp_qna);
                reply_time = itemView.findViewById(R.id.reply_time);
                reply_cn_qna = itemView.findViewById(R.id.reply_cn_qna);
                reply_jp_qna = itemView.findViewById(R.id.reply_jp_qna);
                cancel_qna = itemView.findViewById(R.id.cancel_qna);
                canceled_qna = itemView.findViewById(R.id.canceled_qna);
                img = itemView.findViewById(R.id.img);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);
                relativeLayout_rate = itemView.findViewById(R.id.relativeLayout_rate);
                star_imv1 = itemView.findViewById(R.id.star_imv1);
                star_imv2 = itemView.findViewById(R.id.star_imv2);
                star_imv3 = itemView.findViewById(R.id.star_imv3);
                star_imv4 = itemView.findViewById(R.id.star_imv4);
                star_imv5 = itemView.findViewById(R.id.star_imv5);
            }
        }
    }
}
