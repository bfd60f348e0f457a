package tw.com.telnotor.android;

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
import java.util.List;

public class ItemFunctionActivity extends AppCompatActivity {
    private String id;

    /**
     * These lists run in parallel: index i in every list describes the same Q&A entry, so each
     * must be at least as long as qna_titleInfo.
     */
    private List<String> qna_msg_idInfo;        //消息代號

    private List<String> qna_itemIdInfo;        //產品ID
    private List<String> qna_imgInfo;           //產品圖片

    private List<String> qna_titleInfo;         //主旨
    private List<String> qna_addTimeInfo;       //提交時間
    private List<String> qna_addCnQnaInfo;      //中文提問
    private List<String> qna_addJpQnaInfo;      //日文提問

    private List<String> qna_replyTimeInfo;     //回覆時間
    private List<String> qna_replyJpQnaInfo;    //日文回復
    private List<String> qna_replyCnQnaInfo;    //中文回覆

    private List<String> qna_evaluation_trueInfo; //可評分
    private List<String> qna_evaluationInfo;     //留言時的評分
    private List<String> qna_is_deleted;    //是否取消
    private List<String> qna_delete_time;   //取消問答時間

    // Q&A list adapter: binds each Q&A entry to its row views, wires the cancel and
    // star-rating click handlers, and chooses which rating stars and labels to display.
    private class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {

        public RecyclerViewAdapter_Qna() {}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
            // only so the layout params are resolved.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qna_data_info, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // A value of 1 hides the item id; 0 and every other value show it.
            if(MainActivity.TAG_CLASS_IN == 0){
                holder.item_id.setText(qna_itemIdInfo.get(position));
            }else if (MainActivity.TAG_CLASS_IN == 1){
                holder.item_id.setVisibility(View.GONE);
            }else{
                holder.item_id.setText(qna_itemIdInfo.get(position));
            }

            // Missing values arrive as the literal text "null", not a Java null, so every optional
            // field is compared against that string.
            if(!"null".equals(qna_itemIdInfo.get(position))){
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent itemIntent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                        itemIntent.putExtra("item_id", qna_itemIdInfo.get(position));
                        startActivity(itemIntent);
                    }
                });
            }else{
                // A no-op listener replaces any listener left on a recycled row, so a row without
                // an item id never opens another row's item.
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            holder.title.setText(qna_titleInfo.get(position));
            holder.add_time.setText(qna_addTimeInfo.get(position));
            if (qna_addCnQnaInfo.get(position).equals("null") == false) {
                holder.add_cn_qna.setText(qna_addCnQnaInfo.get(position));
            }else{
                holder.add_cn_qna.setVisibility(View.GONE);
            }
            if (qna_addJpQnaInfo.get(position).equals("null") == false) {
                holder.add_jp_qna.setText(qna_addJpQnaInfo.get(position));
            }else{
                holder.add_jp_qna.setVisibility(View.GONE);
            }

            // No reply means both the reply time and the Chinese reply are "null"; only then can
            // the entry be canceled or shown as canceled.
            if(qna_replyTimeInfo.get(position).equals("null") && qna_replyCnQnaInfo.get(position).equals("null")){ //無回覆
                // "0" marks an entry that is still open, so the cancel button is shown and wired
                // to its message id; any other value takes the canceled branch.
                if(qna_is_deleted.get(position).equals("0")){ //可取消
                    holder.cancel_qna.setVisibility(View.VISIBLE);
                    holder.canceled_qna.setVisibility(View.GONE);
                    holder.reply_time.setVisibility(View.GONE);
                    holder.cancel_qna.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelQnaDateInfo(qna_msg_idInfo.get(position));
                        }
                    });
                }else{ //已取消
                    holder.cancel_qna.setVisibility(View.GONE);
                    holder.canceled_qna.setVisibility(View.VISIBLE);
                    // reply_time is reused here to show the cancel time rather than a reply time;
                    // the cancel branch below relies on that text when it reveals the view.
                    holder.reply_time.setText(qna_delete_time.get(position));
                }
            }else {
                holder.cancel_qna.setVisibility(View.GONE);
                holder.canceled_qna.setVisibility(View.GONE);
                if(qna_replyTimeInfo.get(position).equals("null") == false){
                    holder.reply_time.setText(qna_replyTimeInfo.get(position));
                }else{
                    holder.reply_time.setVisibility(View.GONE);
                }
            }
            if (qna_replyJpQnaInfo.get(position).equals("null")) {
                holder.reply_jp_qna.setVisibility(View.GONE);
                holder.reply_time.setVisibility(View.GONE);
            } else {
                holder.reply_jp_qna.setText(qna_replyJpQnaInfo.get(position));
            }
            // This runs after the Japanese-reply check on purpose: a Chinese reply or a canceled
            // entry makes reply_time visible again, even when it was hidden just above for lacking
            // a Japanese reply.
            if (qna_replyCnQnaInfo.get(position).equals("null") == false) {
                holder.reply_cn_qna.setText(qna_replyCnQnaInfo.get(position));
                holder.reply_time.setVisibility(View.VISIBLE);
            } else {
                // A canceled entry with no Chinese reply shows the item_qna4 string in the reply
                // slot, with reply_time still carrying the cancel time set above.
                if(qna_is_deleted.get(position).equals("1")){ //已取消
                    holder.reply_cn_qna.setText(getString(R.string.item_qna4));
                    holder.reply_time.setVisibility(View.VISIBLE);
                }else{
                    holder.reply_cn_qna.setVisibility(View.GONE);
                    holder.reply_time.setVisibility(View.GONE);
                }
            }

            // A failed or missing image URL falls back to the icon_oops drawable.
            Glide
                    .with(ItemFunctionActivity.this)
                    .load(qna_imgInfo.get(position))
                    .error(R.drawable.icon_oops)
                    .centerCrop()
                    .into(holder.img);

            // Each star always gets a listener, but it sends a rating only while evaluation_true
            // is "true"; the star number is passed as text from "1" to "5" together with all five
            // star views.
            holder.star_imv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(qna_evaluation_trueInfo.get(position).equals("true")){
                        sendRateToTelnotor("1", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                    }
                }
            });
            holder.star_imv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(qna_evaluation_trueInfo.get(position).equals("true")){
                        sendRateToTelnotor("2", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                    }
                }
            });
            holder.star_imv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(qna_evaluation_trueInfo.get(position).equals("true")){
                        sendRateToTelnotor("3", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                    }
                }
            });
            holder.star_imv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(qna_evaluation_trueInfo.get(position).equals("true")){
                        sendRateToTelnotor("4", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                    }
                }
            });
            holder.star_imv5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(qna_evaluation_trueInfo.get(position).equals("true")){
                        sendRateToTelnotor("5", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                    }
                }
            });
            // A rating "N" paints the first N stars yellow and the rest gray; for example "3"
            // gives stars 1 to 3 yellow and 4 to 5 gray. Any other value, including "null", leaves
            // all five gray.
            if(qna_evaluation_trueInfo.get(position).equals("true")) {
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
            }else {
                // When rating is not allowed, rate_tv switches to the message_rating2 label and an
                // existing rating is shown read-only; a value outside "1" to "5" hides the whole
                // rating block.
                holder.relativeLayout_rate.setVisibility(View.VISIBLE);
                holder.rate_tv.setText(getString(R.string.message_rating2));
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
                    holder.relativeLayout_rate.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public int getItemCount() {
            // The row count comes from the title list alone, so every other list is read at the
            // same positions.
            return qna_titleInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView item_id, title, add_time, add_cn_qna, add_jp_qna, reply_time, reply_cn_qna, reply_jp_qna, cancel_qna, canceled_qna, rate_tv;
            public ImageView img, star_imv1, star_imv2, star_imv3, star_imv4, star_imv5;
            public RelativeLayout relativeLayout, relativeLayout_rate;

            /**
             * The views are looked up once per holder, so binding a recycled row needs no further
             * lookups.
             */
            public ViewHolder(View view) {
                super(view);
                item_id = (TextView) view.findViewById(R.id.item_id);
                title = (TextView) view.findViewById(R.id.title);
                add_time = (TextView) view.findViewById(R.id.add_time);
                add_cn_qna = (TextView) view.findViewById(R.id.add_cn_qna);
                add_jp_qna = (TextView) view.findViewById(R.id.add_jp_qna);
                reply_time = (TextView) view.findViewById(R.id.reply_time);
                reply_cn_qna = (TextView) view.findViewById(R.id.reply_cn_qna);
                reply_jp_qna = (TextView) view.findViewById(R.id.reply_jp_qna);
                cancel_qna = (TextView) view.findViewById(R.id.cancel_qna);
                canceled_qna = (TextView) view.findViewById(R.id.canceled_qna);
                img = (ImageView) view.findViewById(R.id.img);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                relativeLayout_rate = (RelativeLayout) view.findViewById(R.id.relativeLayout_rate);
                star_imv1 = (ImageView) view.findViewById(R.id.star_imv1);
                star_imv2 = (ImageView) view.findViewById(R.id.star_imv2);
                star_imv3 = (ImageView) view.findViewById(R.id.star_imv3);
                star_imv4 = (ImageView) view.findViewById(R.id.star_imv4);
                star_imv5 = (ImageView) view.findViewById(R.id.star_imv5);
                rate_tv = (TextView) view.findViewById(R.id.rate_tv);
            }
        }
    }
}
