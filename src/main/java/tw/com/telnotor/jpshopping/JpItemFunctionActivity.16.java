package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public class JpItemFunctionActivity extends AppCompatActivity {


    private String id;


    /**
     * Parallel lists: index i in each describes the same compared item. Every list must be at
     * least as long as compare_title_List, which sets the row count.
     */
    private List<String> compare_bid_List;
    private List<String> compare_price_List;
    private List<String> compare_tw_price_List;
    private List<String> compare_buy_List;
    private List<String> compare_tw_buy_List;
    private List<String> compare_img_List;
    private List<String> compare_title_List;
    private List<String> compare_to_end_List;
    private List<String> compare_url_List;
    private List<String> compare_itemcode_List;
    private List<String> compare_Memo_List;
    private List<String> compare_CompareId_List;




    /**
     * One formatter is shared by every price and buy value in the list.
     */
    final DecimalFormat mDecimalFormat;
    private Dialog dialog;

    /**
     * Binds one row per compared item from the parallel lists and wires the open, delete and memo
     * actions.
     */
    private class RecyclerViewAdapter_Compare extends  RecyclerView.Adapter<RecyclerViewAdapter_Compare.ViewHolder>{

        public RecyclerViewAdapter_Compare() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;
            public TextView price;
            public TextView tw_price;
            public TextView buy;
            public TextView tw_buy;
            public TextView bid;
            public TextView to_end;
            public AppCompatButton btn_delete;
            public AppCompatButton btn_memo;
            public RelativeLayout relativeLayout2;
            public TextView item_memo;


            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(com.facebook.R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                price = (TextView) itemView.findViewById(R.id.price);
                tw_price = (TextView) itemView.findViewById(R.id.tw_price);
                buy = (TextView) itemView.findViewById(R.id.buy);
                tw_buy = (TextView) itemView.findViewById(R.id.tw_buy);
                bid = (TextView) itemView.findViewById(R.id.bid);
                to_end = (TextView) itemView.findViewById(R.id.to_end);
                btn_delete = (AppCompatButton) itemView.findViewById(R.id.btn_delete);
                btn_memo = (AppCompatButton) itemView.findViewById(R.id.btn_memo);
                relativeLayout2 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout2);
                item_memo = (TextView) itemView.findViewById(R.id.item_memo);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View v =LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_data_info,parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final @NonNull ViewHolder holder,  final int position) {
            holder.title.setText(compare_title_List.get(position));
            // Price strings are parsed as numbers, so a non-numeric value throws
            // NumberFormatException. The leading space separates the value from its label.
            holder.price.setText(" "+ mDecimalFormat.format(Double.parseDouble(compare_price_List.get(position))));
            holder.tw_price.setText(" "+mDecimalFormat.format(Double.parseDouble(compare_tw_price_List.get(position))));
            // "0", "-1" and the literal "null" all mean no buy price: show a hyphen and hide
            // relativeLayout2. Any other value goes to Double.parseDouble and must be numeric, or
            // a NumberFormatException is thrown.
            if(compare_buy_List.get(position).equals("0")){
                holder.buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else if(compare_buy_List.get(position).equals("-1")){
                holder.buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else if(compare_buy_List.get(position).equals("null")){
                holder.buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else{
                holder.buy.setText(" "+mDecimalFormat.format(Double.parseDouble(compare_buy_List.get(position))));
                holder.relativeLayout2.setVisibility(View.VISIBLE);
            }
            // This check runs after the buy check, so its branch decides relativeLayout2's final
            // visibility.
            if(compare_tw_buy_List.get(position).equals("0")){
                holder.tw_buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else{
                holder.tw_buy.setText(" "+mDecimalFormat.format(Double.parseDouble(compare_tw_buy_List.get(position))));
                holder.relativeLayout2.setVisibility(View.VISIBLE);
            }
            // An empty memo hides the memo view, so an old memo from a recycled row is not shown.
            if(compare_Memo_List.get(position).length()>0){
                holder.item_memo.setVisibility(View.VISIBLE);

                holder.item_memo.setText(compare_Memo_List.get(position));
            }else{
                holder.item_memo.setVisibility(View.GONE);

            }
            // A missing bid arrives as the text "null" and is shown as a hyphen; any other bid is
            // shown unformatted.
            if(compare_bid_List.get(position).equals("null")){
                holder.bid.setText(" "+getString(R.string.hyphen));
            }else{
                holder.bid.setText(" "+compare_bid_List.get(position));
            }

            holder.to_end.setText(" "+compare_to_end_List.get(position));

            // Glide is tied to this activity, and icon_oops is shown when the image fails to load.
            Glide.with(JpItemFunctionActivity.this)
                    .load(compare_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A URL containing both "rakuten" and "yahoo" takes the rakuten branch,
                    // because that test comes first below.
                    if(compare_url_List.get(position).contains("rakuten") || compare_url_List.get(position).contains("yahoo")){
                        Intent intent = new Intent(JpItemFunctionActivity.this,JpItemPageActivity.class);
                        if(compare_url_List.get(position).contains("rakuten")){
                            intent.putExtra("domain","rakuten");
                            if(compare_url_List.get(position).contains("&p") && compare_url_List.get(position).contains("&url=")){
                                // Rakuten link with both "&url=" and "&p": takes the text after
                                // "&url=" (5 characters) up to the first "&p", then turns
                                // "&itemcode=" into "&itemcode:". For "x&url=A&itemcode=7&p=2" the
                                // extra is "A&itemcode:7".
                                intent.putExtra("url",compare_url_List.get(position).substring(compare_url_List.get(position).indexOf("&url=")+5,compare_url_List.get(position).indexOf("&p")).replace("&itemcode=","&itemcode:"));
                            } else if(compare_url_List.get(position).contains("&itemcode") && compare_url_List.get(position).contains("&url=")){
                                // Takes the text after "&url=" up to "&itemcode", so for
                                // "x&url=A&itemcode=7" the extra is "A".
                                intent.putExtra("url",compare_url_List.get(position).substring(compare_url_List.get(position).indexOf("&url=")+5,compare_url_List.get(position).indexOf("&itemcode")));
                            }else{
                                intent.putExtra("url",compare_url_List.get(position));
                            }
                        }else if(compare_url_List.get(position).contains("yahoo")){
                            intent.putExtra("domain","yahoo");
                            if(compare_url_List.get(position).contains("&itemcode")){
                                // Yahoo link: the target runs from after "&url=" to "&itemcode".
                                // The "&itemcode" test runs before the "&category" test.
                                intent.putExtra("url",compare_url_List.get(position).substring(compare_url_List.get(position).indexOf("&url=")+5,compare_url_List.get(position).indexOf("&itemcode")));
                            }else if(compare_url_List.get(position).contains("&category")){
                                if(compare_url_List.get(position).contains("&p=")){
                                    // With "&category", a "&p=" marker ends the target first when
                                    // present; otherwise "&category" ends it.
                                    intent.putExtra("url",compare_url_List.get(position).substring(compare_url_List.get(position).indexOf("&url=")+5,compare_url_List.get(position).indexOf("&p=")));
                                }else{
                                    intent.putExtra("url",compare_url_List.get(position).substring(compare_url_List.get(position).indexOf("&url=")+5,compare_url_List.get(position).indexOf("&category")));
                                }
                            }else{
                                // No end marker, so everything after "&url=" is passed on.
                                intent.putExtra("url",compare_url_List.get(position).substring(compare_url_List.get(position).indexOf("&url=")+5));
                            }
                        }

                        // The item code travels separately from the url extra for both domains.
                        intent.putExtra("itemcode",compare_itemcode_List.get(position));
                        startActivity(intent);
                    }else{
                        // Other stores open only when the URL is non-empty and not the literal
                        // text "null"; otherwise the tap does nothing.
                        if(compare_url_List.get(position).length()>0 && !compare_url_List.get(position).equals("null")){
                            Intent intent = new Intent(JpItemFunctionActivity.this,JpItemPageOtherActivity.class);
                            intent.putExtra("item_url","" + compare_url_List.get(position));
                            startActivity(intent);
                        }
                    }
                }
            });

            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local dialog hides the field of the same name.
                    Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog3);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout = (RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout = (RelativeLayout)dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The dialog closes first, then the entry is removed using its compare
                            // id and row position.
                            setCompareDeleteDataInfo(compare_CompareId_List.get(position),position);
                        }
                    });

                }
            });

            holder.btn_memo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    EditText favourute_dialog_name = (EditText)dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(compare_title_List.get(position));
                    final EditText favourute_dialog_memo = (EditText)dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(compare_Memo_List.get(position));
                    RelativeLayout relativeLayout3 = (RelativeLayout)dialog.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);

                    RelativeLayout back_layout = (RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();


                        }
                    });
                    RelativeLayout save_layout = (RelativeLayout)dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the memo text is saved; edits to the name field are not sent.
                            setCompareMemoDataInfo(compare_CompareId_List.get(position),position,favourute_dialog_memo.getText().toString());
                            dialog.dismiss();
                        }
                    });
                }
            });



        }

        @Override
        public int getItemCount() {
            // The row count comes only from the title list.
            return compare_title_List.size();
        }
    }



}
