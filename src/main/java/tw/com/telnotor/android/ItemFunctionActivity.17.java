package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

public class ItemFunctionActivity extends AppCompatActivity {



    /**
     * Groups thousands and drops the fraction. For example, 98765.4 formats as "98,765".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private Dialog dialog;
    /**
     * Selects which delete call the watchlist dialog makes: 1 or 2.
     */
    private int now_page = 1;
    private List<String> bid_ItemId_List;
    private List<String> bid_TimeLeft_List;
    private List<String> bid_CurrentPrice_List;
    private List<String> bid_CurrentPriceTw_List;
    private List<String> bid_MaxBid_List;
    private List<String> bid_MaxBidTw_List;
    private List<String> bid_BidOrBuy_List;
    private List<String> bid_BidOrBuyTw_List;
    private List<String> bid_Bid_List;
    private List<String> bid_StateMSg_List;
    private List<String> bid_Title_List;
    private List<String> bid_IsCancelEnabled_List;
    private List<String> bid_Img_List;
    private List<String> bid_SellerId_List;


    private String id;




    /**
     * Written by the memo and compare handlers just before their calls, holding the chosen row's
     * item id.
     */
    private String select_item_id = "";

    /**
     * Written by the memo save handler just before setWatchlistMemo.
     */
    private String item_memo = "";



    /**
     * Binds twelve parallel lists by the same index. getItemCount uses title.size(), so every
     * other list must hold at least that many entries or get() throws during binding.
     */
    private class RecyclerViewAdapter_Watchlist extends RecyclerView.Adapter<RecyclerViewAdapter_Watchlist.ViewHolder> {

        private List<String> img;
        private List<String> item_id;
        private List<String> seller;
        private List<String> price;
        private List<String> tw_price;
        private List<String> buy;
        private List<String> tw_buy;
        private List<String> bid;
        private List<String> title;
        private List<String> endtime;
        private List<String> to_end;


        private List<String> memo;

        public RecyclerViewAdapter_Watchlist(List<String> img, List<String> item_id, List<String> seller, List<String> price,
                                             List<String> tw_price, List<String> buy, List<String> tw_buy,
                                             List<String> bid, List<String> title, List<String> to_end, List<String> endtime, List<String> memo) {
            this.img = img;
            this.item_id = item_id;
            this.seller = seller;
            this.price = price;
            this.tw_price = tw_price;
            this.buy = buy;
            this.tw_buy = tw_buy;
            this.bid = bid;
            this.title = title;
            this.to_end = to_end;
            this.endtime = endtime;
            this.memo = memo;

        }

        /**
         * Looks each view up once per holder so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;
            public TextView price;
            public TextView tw_price;
            public TextView buy;
            public TextView tw_buy;
            public TextView bid;
            public TextView to_end;
            public TextView seller;
            public TextView item_id;
            public TextView item_memo;
            public RelativeLayout relativeLayout2;
            public AppCompatButton btn_delete;
            public AppCompatButton btn_memo;
            public AppCompatButton btn_compare;


            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                price = (TextView) itemView.findViewById(R.id.price);
                tw_price = (TextView) itemView.findViewById(R.id.tw_price);
                buy = (TextView) itemView.findViewById(R.id.buy);
                tw_buy = (TextView) itemView.findViewById(R.id.tw_buy);
                bid = (TextView) itemView.findViewById(R.id.bid);
                to_end = (TextView) itemView.findViewById(R.id.to_end);
                relativeLayout2 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout2);

                btn_delete = (AppCompatButton) itemView.findViewById(R.id.btn_delete);
                btn_memo = (AppCompatButton) itemView.findViewById(R.id.btn_memo);
                btn_compare = (AppCompatButton)  itemView.findViewById(R.id.btn_compare);

                seller = (TextView)  itemView.findViewById(R.id.seller);
                item_id = (TextView)  itemView.findViewById(R.id.item_id);
                item_memo =  itemView.findViewById(R.id.item_memo);

            }
        }

        @Override
        public RecyclerViewAdapter_Watchlist.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // passed so the layout params from the row's XML still apply.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.watchlist_data_info2, viewGroup, false);

            RecyclerViewAdapter_Watchlist.ViewHolder vh = new RecyclerViewAdapter_Watchlist.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Watchlist.ViewHolder viewHolder, int i) {
            // The click handlers below keep this bind-time index. They read the lists at that
            // index when clicked, not the row's current adapter position.
            final int position = i;
            viewHolder.title.setText(title.get(i));


            // Double.parseDouble throws on a null or non-numeric price, and this adapter has no
            // try block, so every price and tw_price entry must be numeric text. The "#,###"
            // pattern drops decimals, so "1234567.8" shows as " 1,234,568".
            viewHolder.price.setText(" " + mDecimalFormat.format(Double.parseDouble(price.get(i))));
            viewHolder.tw_price.setText(" " + mDecimalFormat.format(Double.parseDouble(tw_price.get(i))));

            // The buy value may be "0", "-1" or the literal text "null", and all three show a
            // hyphen and hide relativeLayout2. Every branch sets the visibility because a recycled
            // row may still carry the previous item's state.
            if (buy.get(i).equals("0")) {
                viewHolder.buy.setText(" " + ItemFunctionActivity.this.getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }
            else if (buy.get(i).equals("-1")) {
                viewHolder.buy.setText(" " + ItemFunctionActivity.this.getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }
            else if (buy.get(i).equals("null")) {
                viewHolder.buy.setText(" " + ItemFunctionActivity.this.getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }
            else {
                viewHolder.buy.setText(" " + mDecimalFormat.format(Double.parseDouble(buy.get(i))));
                viewHolder.relativeLayout2.setVisibility(View.VISIBLE);
            }



            // Only "0" gets the hyphen here. Any other tw_buy value is parsed, so "-1" prints as a
            // number and "null" throws.
            if (tw_buy.get(i).equals("0")) {
                viewHolder.tw_buy.setText(" " + ItemFunctionActivity.this.getString(R.string.hyphen));
            }
            else {
                viewHolder.tw_buy.setText(" " + mDecimalFormat.format(Double.parseDouble(tw_buy.get(i))));
            }


            viewHolder.bid.setText(" " + bid.get(i));
            viewHolder.to_end.setText(" " + to_end.get(i));

            viewHolder.seller.setText(" " + seller.get(i));
            viewHolder.item_id.setText(" " + item_id.get(i));

            // An empty memo hides the memo view. Memo entries must be non-null because length() is
            // called on them.
            if (memo.get(i).length() > 0) {
                viewHolder.item_memo.setText(" " + memo.get(i));
                viewHolder.item_memo.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.item_memo.setVisibility(View.GONE);
            }

            // The icon_oops drawable replaces the image when the load fails, so a bad or empty URL
            // still fills the view.
            Glide
                    .with(ItemFunctionActivity.this)
                    .load(img.get(i))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(viewHolder.img);

            viewHolder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", item_id.get(position));
                    startActivity(intent);
                }
            });


            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();


                    RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });


                    RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // The confirm button is cancel_layout. now_page decides which delete
                            // call runs: 1 for the current list, 2 for the ended list. Any other
                            // value dismisses the dialog without deleting.
                            if (now_page == 1)
                                setDeleteDataInfo(item_id.get(position), position);
                            else if (now_page == 2)
                                setOverDeleteDataInfo(item_id.get(position), position);
                        }
                    });

                }
            });


            viewHolder.btn_memo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    EditText favourute_dialog_name = (EditText) dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(title.get(position));
                    // The item name is shown read-only. Only the memo field can be edited in this
                    // dialog.
                    favourute_dialog_name.setEnabled(false);


                    final EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(memo.get(position));


                    RelativeLayout relativeLayout3 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout3);

                    // relativeLayout3 is hidden, so this shared dialog layout shows only the name
                    // and memo.
                    relativeLayout3.setVisibility(View.GONE);

                    RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout save_layout = (RelativeLayout) dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The memo is saved only when checkLogin() is true. The dialog is
                            // dismissed either way, so text typed while logged out is lost.
                            if (checkLogin()) {

                                // These activity fields are set before setWatchlistMemo runs, so
                                // they hold this row's item id and memo at that point.
                                select_item_id = item_id.get(position);
                                item_memo = favourute_dialog_memo.getText().toString();
                                setWatchlistMemo(position);

                            }
                            dialog.dismiss();

                        }
                    });

                }
            });

            viewHolder.btn_compare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkLogin()) {
                        // select_item_id is set before setFunctionInfo so the field names this
                        // row's item when the compare runs.
                        select_item_id = item_id.get(position);
                        setFunctionInfo("Compare", position);
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            return title.size();
        }



    }

    /**
     * Reads the activity's bid_ lists directly rather than copies. getItemCount uses
     * bid_Title_List, so every other bid_ list must be at least as long and must be non-null
     * before the list is shown.
     */
    private class RecyclerViewAdapter_Bid extends RecyclerView.Adapter<RecyclerViewAdapter_Bid.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView bid_hint;
            public TextView price;
            public TextView tw_price;
            public TextView my;
            public TextView tw_my;
            public TextView buy;
            public TextView tw_buy;
            public TextView bid;
            public TextView to_end;
            public RelativeLayout relayout;
            public AppCompatButton btn_again;
            public AppCompatButton btn_cancel;
            public ImageView img;

            public TextView seller;
            public TextView item_id;

            public RelativeLayout relativeLayout3;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                bid_hint = (TextView) itemView.findViewById(R.id.bid_hint);

                price = (TextView) itemView.findViewById(R.id.price);
                tw_price = (TextView) itemView.findViewById(R.id.tw_price);
                my = (TextView) itemView.findViewById(R.id.my);
                tw_my = (TextView) itemView.findViewById(R.id.tw_my);
                buy = (TextView) itemView.findViewById(R.id.buy);
                tw_buy = (TextView) itemView.findViewById(R.id.tw_buy);
                bid = (TextView) itemView.findViewById(R.id.bid);
                to_end = (TextView) itemView.findViewById(R.id.to_end);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);

                img = (ImageView) itemView.findViewById(R.id.img);


                btn_again = (AppCompatButton) itemView.findViewById(R.id.btn_again);
                btn_cancel = (AppCompatButton) itemView.findViewById(R.id.btn_cancel);

                seller = (TextView) itemView.findViewById(R.id.seller);
                item_id = (TextView) itemView.findViewById(R.id.item_id);


                relativeLayout3 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout3);
            }
        }

        public RecyclerViewAdapter_Bid() {

        }

        @Override
        public RecyclerViewAdapter_Bid.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.bid_data_info2, viewGroup, false);




            RecyclerViewAdapter_Bid.ViewHolder vh = new RecyclerViewAdapter_Bid.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Bid.ViewHolder viewHolder, int i) {
            final int position = i;

            viewHolder.title.setText(bid_Title_List.get(i));
            viewHolder.bid_hint.setText(bid_StateMSg_List.get(i));
            // If one value fails to parse, the remaining setText calls in this block are skipped.
            // Those views keep whatever text they had before.
            try{
                viewHolder.price.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_CurrentPrice_List.get(i))));
                viewHolder.tw_price.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_CurrentPriceTw_List.get(i))));
                viewHolder.my.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_MaxBid_List.get(i))));
                viewHolder.tw_my.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_MaxBidTw_List.get(i))));
            }
            catch (Exception e) {
            }

            // Only the literal text "null" counts as having no buy-now price. Here the hyphen is
            // set without the leading space used elsewhere.
            if (bid_BidOrBuy_List.get(i).equals("null")) {
                viewHolder.buy.setText(getResources().getString(R.string.hyphen));
                viewHolder.tw_buy.setText(getResources().getString(R.string.hyphen));
                viewHolder.relativeLayout3.setVisibility(View.GONE);
            }
            else {
                // recycled views may have hidden the buy-now row for an earlier item
                viewHolder.relativeLayout3.setVisibility(View.VISIBLE);

                // A non-numeric buy price leaves both buy views with their previous text while the
                // row stays visible.
                try {
                    viewHolder.buy.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_BidOrBuy_List.get(i))));
                    viewHolder.tw_buy.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_BidOrBuyTw_List.get(i))));
                } catch (Exception e) {
                }
            }
            viewHolder.bid.setText(" " + bid_Bid_List.get(i));
            viewHolder.to_end.setText(" " + bid_TimeLeft_List.get(i));


            viewHolder.seller.setText(" " + bid_SellerId_List.get(i));
            viewHolder.item_id.setText(" " + bid_ItemId_List.get(i));


            Glide
                    .with(ItemFunctionActivity.this)
                    .load(bid_Img_List.get(i))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(viewHolder.img);

            viewHolder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An index no longer in the list is caught and logged instead of opening the
                    // page.
                    try{
                        Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                        intent.putExtra("item_id", bid_ItemId_List.get(position));
                        startActivity(intent);
                    }catch (Exception e){
                        Log.i("telnotor_debug", "bid_ItemId_List Exception");
                    }

                }
            });


            //return to item page
            viewHolder.btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", bid_ItemId_List.get(position));
                    startActivity(intent);
                }
            });

            // Cancel is hidden only for "0". Any other value, including an empty string, shows it.
            if (bid_IsCancelEnabled_List.get(i).equals("0")){
                viewHolder.btn_cancel.setVisibility(View.GONE);
            }
            else{
                viewHolder.btn_cancel.setVisibility(View.VISIBLE);
            }

            //cancel mybid
            viewHolder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.bid_cancel_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();


                    RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                    RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The dialog is dismissed first, then the cancel request is made with
                            // the item id and position captured at bind time.
                            setCancelBidData(bid_ItemId_List.get(position), position);
                        }
                    });
                }
            });
        }


        @Override
        public int getItemCount() {
            return bid_Title_List.size();
        }
    }

}
