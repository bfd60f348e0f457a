package tw.com.telnotor.jpshopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import java.util.List;
import tw.com.telnotor.android.R;

public class JpItemFunctionActivity extends AppCompatActivity {
    /**
     * These lists are parallel: index i in every list describes the same Q&A entry. Missing values
     * are stored as the literal string "null", not Java null, so the checks below compare against
     * that string.
     */
    private List<String> qna_msg_idInfo;
    private List<String> qna_itemIdInfo;
    private List<String> qna_itemcodeInfo;
    private List<String> qna_imgInfo;
    private List<String> qna_titleInfo;
    private List<String> qna_hrefInfo;
    private List<String> qna_addTimeInfo;
    private List<String> qna_addCnQnaInfo;
    private List<String> qna_addJpQnaInfo;
    private List<String> qna_replyTimeInfo;
    private List<String> qna_replyCnQnaInfo;
    private List<String> qna_replyJpQnaInfo;
    private List<String> qna_is_deleted;
    private List<String> qna_delete_time;
    private List<String> qna_evaluation_trueInfo;
    private List<String> qna_evaluationInfo;

    private String id;
    /**
     * Binds one Q&A row per index of the parallel lists. Every list must be at least as long as
     * qna_titleInfo, or binding throws IndexOutOfBoundsException.
     */
    private class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {
        public RecyclerViewAdapter_Qna() {}

        @NonNull
        @Override
        public RecyclerViewAdapter_Qna.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.qna_data_info, parent, false);
            RecyclerViewAdapter_Qna.ViewHolder hvh = new RecyclerViewAdapter_Qna.ViewHolder(view);
            return hvh;
        }

        /**
         * The click listeners set here capture the bind-time position, which is why the
         * RecyclerView lint warning is suppressed. Any change to the lists must be followed by a
         * rebind so a click reads the right index.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Qna.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The item id view is never shown; the item id is only used to pick the page a row
            // click opens.
            holder.item_id.setVisibility(View.GONE);

            if(!qna_itemIdInfo.get(position).equals("null")) {
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("telnotor_debug", "qna_itemIdInfo.get(position) :  " + qna_itemIdInfo.get(position));
                        // Open the item page that matches the site the item link points to
                        if (qna_itemIdInfo.get(position).contains("telnotor.com.tw") ||
                                qna_itemIdInfo.get(position).contains("kakaku.com") ||
                                qna_itemIdInfo.get(position).contains("shopping.yahoo.co.jp") ||
                                qna_itemIdInfo.get(position).contains("rakuten.co.jp")) {
                            Intent intent = new Intent(JpItemFunctionActivity.this, JpItemPageActivity.class);
                            // Only Rakuten and Yahoo links get a "domain" extra. Links to
                            // telnotor.com.tw or kakaku.com open the same page with no domain set.
                            if (qna_itemIdInfo.get(position).contains("rakuten")) {
                                intent.putExtra("domain", "rakuten");
                            } else if (qna_itemIdInfo.get(position).contains("yahoo")) {
                                intent.putExtra("domain", "yahoo");
                            }

                            // The item id string is passed as the url, so for these sites it is
                            // expected to hold a full link.
                            intent.putExtra("url", qna_itemIdInfo.get(position));
                            intent.putExtra("itemcode", qna_itemcodeInfo.get(position));
                            startActivity(intent);
                        } else if (qna_hrefInfo.get(position).contains("item.fril.jp") ||
                                qna_itemIdInfo.get(position).contains("item.fril.jp")) {
                            // Fril and Mercari links match on either the href or the item id, but
                            // the url passed on is always the item id.
                            Intent intent = new Intent(JpItemFunctionActivity.this, JpItemPageRakumaActivity.class);
                            intent.putExtra("url", qna_itemIdInfo.get(position));
                            intent.putExtra("itemcode", qna_itemcodeInfo.get(position));
                            intent.putExtra("jpCategoryClass", "2");
                            startActivity(intent);
                        } else if (qna_hrefInfo.get(position).contains("jp.mercari.com") ||
                                qna_itemIdInfo.get(position).contains("jp.mercari.com")) {
                            Intent intent = new Intent(JpItemFunctionActivity.this, JpItemPageMercariActivity.class);
                            intent.putExtra("url", qna_itemIdInfo.get(position));
                            intent.putExtra("itemcode", qna_itemcodeInfo.get(position));
                            intent.putExtra("jpCategoryClass", "3");
                            startActivity(intent);
                        } else {
                            // An empty item id that matches no known site opens nothing; it is
                            // only logged.
                            if (qna_itemIdInfo.get(position).length() > 0) {
                                Intent intent = new Intent(JpItemFunctionActivity.this, JpItemPageOtherActivity.class);
                                intent.putExtra("item_url", "" + qna_itemIdInfo.get(position));
                                startActivity(intent);
                            } else {
                                Log.i("telnotor_debug", "qna_itemIdInfo.get(position) ? website : " + qna_itemIdInfo.get(position));
                            }
                        }
                    }

                });
            }else{
                // A holder may be recycled from a row that had an item link. Setting an empty
                // listener stops this row from opening that earlier row's item.
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }

                });
            }

            holder.title.setText(qna_titleInfo.get(position));
            holder.add_time.setText(qna_addTimeInfo.get(position));
            if(!qna_addCnQnaInfo.get(position).equals("null"))
                holder.add_cn_qna.setText(qna_addCnQnaInfo.get(position));
            else
                holder.add_cn_qna.setVisibility(View.GONE);
            if(!qna_addJpQnaInfo.get(position).equals("null"))
                holder.add_jp_qna.setText(qna_addJpQnaInfo.get(position));
            else
                holder.add_jp_qna.setVisibility(View.GONE);

            // A row counts as answered if it has either a reply time or a Chinese reply. Answered
            // rows never show the cancel or canceled labels.
            if(!qna_replyTimeInfo.get(position).equals("null") ||
               !qna_replyCnQnaInfo.get(position).equals("null")
               ){
                holder.cancel_qna.setVisibility(View.GONE);
                holder.canceled_qna.setVisibility(View.GONE);
                if(!qna_replyTimeInfo.get(position).equals("null"))
                    holder.reply_time.setText(qna_replyTimeInfo.get(position));
                else
                    holder.reply_time.setVisibility(View.GONE);
            }else{
                // For unanswered rows, "0" means the question is still open and can be cancelled.
                // Any other value is treated as cancelled.
                if(qna_is_deleted.get(position).equals("0")) {
                    holder.cancel_qna.setVisibility(View.VISIBLE);
                    holder.canceled_qna.setVisibility(View.GONE);
                    holder.reply_time.setVisibility(View.GONE);
                    holder.cancel_qna.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cancel handler receives the message id, not the position.
                            cancelQnaDateInfo(qna_msg_idInfo.get(position));
                        }
                    });
                }else{
                    holder.cancel_qna.setVisibility(View.GONE);
                    holder.canceled_qna.setVisibility(View.VISIBLE);
                    // reply_time is reused to show the cancel time, so a cancelled row shows that
                    // time where a reply time would appear.
                    holder.reply_time.setText(qna_delete_time.get(position));
                }
            }

            if(!qna_replyCnQnaInfo.get(position).equals("null"))
                holder.reply_cn_qna.setText(qna_replyCnQnaInfo.get(position));
            else {
                // An unanswered, cancelled row (is_deleted "1") shows the item_qna4 text in place
                // of a reply. reply_time is made visible again so the cancel time set above stays
                // shown.
                if(qna_is_deleted.get(position).equals("1")) {
                    holder.reply_cn_qna.setText(getString(R.string.item_qna4));
                    holder.reply_time.setVisibility(View.VISIBLE);
                }else{
                    holder.reply_cn_qna.setVisibility(View.GONE);
                }
            }
            if(qna_replyJpQnaInfo.get(position).equals("null"))
                holder.reply_jp_qna.setVisibility(View.GONE);
            else
                holder.reply_jp_qna.setText(qna_replyJpQnaInfo.get(position));

            // If the image fails to load, icon_oops is shown instead.
            Glide.with(JpItemFunctionActivity.this).load(qna_imgInfo.get(position))
                    .error(R.drawable.icon_oops).centerCrop().into(holder.img);

            // Star n sends n as a string, "1" to "5", together with the message id and position.
            // All five star views are passed so the handler can recolor them.
            holder.star_imv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("1", qna_msg_idInfo.get(position), position,
                            holder.star_imv1,
                            holder.star_imv2,
                            holder.star_imv3,
                            holder.star_imv4,
                            holder.star_imv5
                    );
                }
            });
            holder.star_imv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("2", qna_msg_idInfo.get(position), position,
                            holder.star_imv1,
                            holder.star_imv2,
                            holder.star_imv3,
                            holder.star_imv4,
                            holder.star_imv5
                    );
                }
            });
            holder.star_imv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("3", qna_msg_idInfo.get(position), position,
                            holder.star_imv1,
                            holder.star_imv2,
                            holder.star_imv3,
                            holder.star_imv4,
                            holder.star_imv5
                    );
                }
            });
            holder.star_imv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("4", qna_msg_idInfo.get(position), position,
                            holder.star_imv1,
                            holder.star_imv2,
                            holder.star_imv3,
                            holder.star_imv4,
                            holder.star_imv5
                    );
                }
            });
            holder.star_imv5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("5", qna_msg_idInfo.get(position), position,
                            holder.star_imv1,
                            holder.star_imv2,
                            holder.star_imv3,
                            holder.star_imv4,
                            holder.star_imv5
                    );
                }
            });

            // The rating bar is shown only when the evaluation flag is exactly "true". Any other
            // value, including "null", hides it.
            if(qna_evaluation_trueInfo.get(position).equals("true"))
                holder.relativeLayout_rate.setVisibility(View.VISIBLE);
            else
                holder.relativeLayout_rate.setVisibility(View.GONE);

            // The stored rating is a string from "1" to "5": star k turns yellow when k is at or
            // below the rating. For example, "3" gives three yellow stars and two gray ones. Any
            // other value leaves all five gray.
            if(qna_evaluation_trueInfo.get(position).equals("true")) {
                if (qna_evaluationInfo.get(position).equals("5")){
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_yellow);
                }else if (qna_evaluationInfo.get(position).equals("4")){
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                }else if (qna_evaluationInfo.get(position).equals("3")){
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                }else if (qna_evaluationInfo.get(position).equals("2")){
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                }else if (qna_evaluationInfo.get(position).equals("1")){
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                }else{
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                }
            }


        }

        @Override
        public int getItemCount() {
            // The row count comes from the title list alone, so the other lists must be at least
            // this long.
            return qna_titleInfo.size();
        }

        /**
         * Looks up each row's views once, when the holder is created, so binding does not repeat
         * findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView item_id;
            public TextView title;
            public TextView add_time;
            public TextView add_cn_qna;
            public TextView add_jp_qna;
            public TextView reply_time;
            public TextView reply_cn_qna;
            public TextView reply_jp_qna;
            public ImageView img;
            public TextView cancel_qna;
            public TextView canceled_qna;
            public RelativeLayout relativeLayout;
            public RelativeLayout relativeLayout_rate;
            public ImageView star_imv1;
            public ImageView star_imv2;
            public ImageView star_imv3;
            public ImageView star_imv4;
            public ImageView star_imv5;
            public ViewHolder(View v) {
                super(v);
                item_id = (TextView) v.findViewById(R.id.item_id);
                title = (TextView) v.findViewById(R.id.title);
                add_time = (TextView) v.findViewById(R.id.add_time);
                add_cn_qna = (TextView) v.findViewById(R.id.add_cn_qna);
                add_jp_qna = (TextView) v.findViewById(R.id.add_jp_qna);
                reply_time = (TextView) v.findViewById(R.id.reply_time);
                reply_cn_qna = (TextView) v.findViewById(R.id.reply_cn_qna);
                reply_jp_qna = (TextView) v.findViewById(R.id.reply_jp_qna);
                img = (ImageView) v.findViewById(R.id.img);
                cancel_qna = (TextView) v.findViewById(R.id.cancel_qna);
                canceled_qna = (TextView) v.findViewById(R.id.canceled_qna);
                relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                relativeLayout_rate = (RelativeLayout) v.findViewById(R.id.relativeLayout_rate);
                star_imv1 = (ImageView) v.findViewById(R.id.star_imv1);
                star_imv2 = (ImageView) v.findViewById(R.id.star_imv2);
                star_imv3 = (ImageView) v.findViewById(R.id.star_imv3);
                star_imv4 = (ImageView) v.findViewById(R.id.star_imv4);
                star_imv5 = (ImageView) v.findViewById(R.id.star_imv5);
            }
        }
    }

}
