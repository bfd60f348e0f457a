package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.ReviewAsk;

public class EbayItemFunctionActivity extends AppCompatActivity {

    private List<View> pageList;
    /**
     * Static so another screen can set it before this activity resumes; onResume clears it after
     * one reload, so each setting triggers exactly one refresh.
     */
    public static Boolean reload_won = false;

    private Dialog dialog;
    private String id;

    private LinearLayout layout_won;
    private boolean wonlist_loading = true;

    //Start 出價紀錄
    private int now_page = 1;
    private List<String> bid_Img_List, bid_Title_List, bid_BidOrBuy_List, bid_BidOrBuyTw_List,bid_MaxBid_List,bid_MaxBidTw_List,
            bid_CurrentPrice_List, bid_CurrentPriceTw_List, bid_Bid_List, bid_ItemId_List,bid_StateMSg_List,bid_IsCancelEnabled_List,
            bid_SellerId_List,bid_TimeLeft_List;

    /**
     * Groups thousands and drops the fraction, e.g. 12345.6 formats as "12,346".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    //End 出價紀錄

    @Override
    public void onResume() {
        super.onResume();
        Log.i("telnotor_debug", "onResume() reload_won :  " + reload_won);
        //得標項目
        if (reload_won) {
            ReviewAsk reviewAsk = new ReviewAsk();
            reviewAsk.askRatings(EbayItemFunctionActivity.this);
            wonlist_loading = false;
            reload_won = false;
            initWonView(layout_won);
        }
        // Wrapped so that a failure in the zero-card check is only logged and does not stop the
        // rest of onResume.
        try {
            SharedPreferences preferences = getSharedPreferences("TELNOTOR", 0);
            if (preferences.getBoolean("ZERO_CARD_CHECK", false)) {
                // A missing order id falls back to "", which is passed on as is.
                getZeroCardCheckDataInfo(preferences.getString("ZERO_CARD_ORDER_ID", ""));
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "zero card resume Exception " + e);
        }

    }

    /**
     * Pages are prebuilt views held in pageList; this adapter only attaches and detaches them and
     * never inflates.
     */
    private class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key object, which is why isViewFromObject
            // can compare by identity.
            container.addView(pageList.get(position));
            return pageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageList and is added again when the page comes
            // back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }

    /**
     * All twelve lists are parallel and indexed by adapter position; each must be at least as long
     * as title, since title sets the item count.
     */
    private class RecyclerViewAdapter_Watchlist extends RecyclerView.Adapter<RecyclerViewAdapter_Watchlist.ViewHolder> {

        private List<String> img,item_id,seller,price,tw_price,buy,tw_buy,bid,title,to_end,endtime,bca_id;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, bid, to_end, seller;
            public TextView price, tw_price, buy, tw_buy;
            public ImageView img, delete;
            public RelativeLayout relayout,relativeLayout2,relativeLayout2_1,relativeLayout4;
            public TextView price_tv2,buy_tv2;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);

                price = (TextView) itemView.findViewById(R.id.price);
                tw_price = (TextView) itemView.findViewById(R.id.tw_price);
                buy = (TextView) itemView.findViewById(R.id.buy);
                tw_buy = (TextView) itemView.findViewById(R.id.tw_buy);
                bid = (TextView) itemView.findViewById(R.id.bid);
                to_end = (TextView) itemView.findViewById(R.id.to_end);
                seller = (TextView) itemView.findViewById(R.id.seller);

                delete = (ImageView) itemView.findViewById(R.id.delete);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);


                relativeLayout2 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout2);
                relativeLayout2_1 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout2_1);
                relativeLayout4 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout4);

                price_tv2 = (TextView) itemView.findViewById(R.id.price_tv2);
                buy_tv2 = (TextView) itemView.findViewById(R.id.buy_tv2);

            }
        }

        /**
         * The lists are kept by reference, so later changes to them show up after the adapter is
         * notified.
         */
        public RecyclerViewAdapter_Watchlist(List<String> img, List<String>item_id, List<String>seller,
                                             List<String>price, List<String> tw_price, List<String>buy,List<String> tw_buy,List<String>bid, List<String>title,
                                             List<String>to_end,List<String>endtime, List<String>bca_id) {
            this.img = img;
            this.item_id=item_id;
            this.seller=seller;
            this.price = price;
            this.tw_price=tw_price;
            this.buy = buy;
            this.tw_buy=tw_buy;
            this.bid=bid;
            this.title = title;
            this.to_end=to_end;
            this.endtime=endtime;
            this.bca_id=bca_id;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_data_info, parent,
                    false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {




            holder.price_tv2.setText(getString(R.string.ebay_dollar));
            holder.buy_tv2.setText(getString(R.string.ebay_dollar));

            holder.title.setText(title.get(position));

            holder.price.setText(price.get(position));
            holder.tw_price.setText(tw_price.get(position));
            // "0", "-1" and the literal text "null" all mean no buy-it-now price: show a hyphen
            // and hide the price row.
            if (buy.get(position).equals("0")){
                holder.buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else if (buy.get(position).equals("-1")){
                holder.buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else if (buy.get(position).equals("null")){
                holder.buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else {
                holder.buy.setText(buy.get(position));
                holder.relativeLayout2.setVisibility(View.VISIBLE);
            }

            // Only "0" hides the converted buy-it-now row; any other value, including "null", is
            // shown as text.
            if (tw_buy.get(position).equals("0")){
                holder.tw_buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2_1.setVisibility(View.GONE);
            }else {
                holder.tw_buy.setText(tw_buy.get(position));
                holder.relativeLayout2_1.setVisibility(View.VISIBLE);
            }

            holder.bid.setText(bid.get(position));
            holder.to_end.setText(to_end.get(position));
            // Set on every bind because holders are recycled and must not keep another row's
            // visibility.
            holder.relativeLayout4.setVisibility(View.VISIBLE);

            holder.seller.setText(seller.get(position));

            Glide.with(EbayItemFunctionActivity.this)
                    .load(img.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            // Listeners capture the position at bind time, so they act on the row as it was when
            // last bound.
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id", item_id.get(position));
                    startActivity(intent);
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    // A transparent window background lets only the dialog layout's own shape
                    // show, without the default frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout =  dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    final RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // now_page picks which list the deletion belongs to; a value other
                            // than 1, 2 or 3 dismisses the dialog without deleting anything.
                            if (now_page==1){
                                // bca_id, not item_id, is the key sent for deletion; the position
                                // is passed along as well.
                                setDeleteDataInfo(bca_id.get(position), position);
                            }else if (now_page ==2) {
                                setOverDeleteDataInfo(bca_id.get(position), position);
                            }else if (now_page ==3) {
                                setAllDeleteDataInfo(bca_id.get(position), position);
                            }
                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            return title.size();
        }
    }

    //Start 出價紀錄
    private class RecyclerViewAdapter_Bid extends RecyclerView.Adapter<RecyclerViewAdapter_Bid.ViewHolder> {


        public RecyclerViewAdapter_Bid() {

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, bid_hint, price, tw_price, my, tw_my, buy, tw_buy, bid, to_end, seller;
            public RelativeLayout relayout,relativeLayout3,relativeLayout3_1;
            public ImageView img, more;
            public TextView btn_again, btn_cancel;
            public TextView price_tv2,buy_tv2,my_tv2;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);
                bid_hint = (TextView) itemView.findViewById(R.id.bid_hint);
                price = (TextView) itemView.findViewById(R.id.price);
                tw_price = (TextView) itemView.findViewById(R.id.tw_price);
                my = (TextView) itemView.findViewById(R.id.my);
                tw_my = (TextView) itemView.findViewById(R.id.tw_my);
                buy = (TextView) itemView.findViewById(R.id.buy);
                tw_buy = (TextView) itemView.findViewById(R.id.tw_buy);
                bid = (TextView) itemView.findViewById(R.id.bid);
                to_end = (TextView) itemView.findViewById(R.id.to_end);
                seller = (TextView) itemView.findViewById(R.id.seller);

                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                btn_again = (TextView) itemView.findViewById(R.id.btn_again);
                btn_cancel = (TextView) itemView.findViewById(R.id.btn_cancel);
                more = (ImageView) itemView.findViewById(R.id.more);
                relativeLayout3 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout3);
                relativeLayout3_1 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout3_1);
                price_tv2 = (TextView) itemView.findViewById(R.id.price_tv2);
                buy_tv2 = (TextView) itemView.findViewById(R.id.buy_tv2);
                my_tv2 = (TextView) itemView.findViewById(R.id.my_tv2);

            }
        }

        @Override
        public RecyclerViewAdapter_Bid.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_data_info, parent,
                    false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {


            holder.price_tv2.setText(getString(R.string.ebay_dollar));
            holder.buy_tv2.setText(getString(R.string.ebay_dollar));
            holder.my_tv2.setText(getString(R.string.ebay_dollar));

            holder.title.setText(bid_Title_List.get(position));
            holder.bid_hint.setText(bid_StateMSg_List.get(position));
            holder.price.setText(bid_CurrentPrice_List.get(position));

            // Converted amounts must be numeric strings; Double.parseDouble throws for text such
            // as "null".
            holder.tw_price.setText(mDecimalFormat.format(Double.parseDouble(bid_CurrentPriceTw_List.get(position))));

            holder.my.setText(bid_MaxBid_List.get(position));

            holder.tw_my.setText(mDecimalFormat.format(Double.parseDouble(bid_MaxBidTw_List.get(position))));

            holder.seller.setText(bid_SellerId_List.get(position));

            // A buy-it-now price of "null" or "0" means none, so both price rows are hidden and
            // show hyphens.
            if (!bid_BidOrBuy_List.get(position).equals("null") && !bid_BidOrBuy_List.get(position).equals("0")) {
                holder.buy.setText(" " + bid_BidOrBuy_List.get(position));

                // This path parses bid_BidOrBuyTw_List too, so it must also be numeric whenever
                // the original price is shown.
                holder.tw_buy.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_BidOrBuyTw_List.get(position))));
                holder.relativeLayout3.setVisibility(View.VISIBLE);
                holder.relativeLayout3_1.setVisibility(View.VISIBLE);
            } else {
                holder.buy.setText(getResources().getString(R.string.hyphen));
                holder.tw_buy.setText(getResources().getString(R.string.hyphen));
                holder.relativeLayout3.setVisibility(View.GONE);
                holder.relativeLayout3_1.setVisibility(View.GONE);
            }


            holder.bid.setText(bid_Bid_List.get(position));
            holder.to_end.setText(bid_TimeLeft_List.get(position));


            Glide.with(EbayItemFunctionActivity.this)
                    .load(bid_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id", bid_ItemId_List.get(position));
                    startActivity(intent);
                }
            });

            // Bidding again opens the same item page as tapping the row.
            holder.btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id", bid_ItemId_List.get(position));
                    startActivity(intent);
                }
            });

            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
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

                    final RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // 取消出價
                            setCancelBidData(bid_ItemId_List.get(position), position);
                        }
                    });

                }
            });

            //按鈕預設隱藏
            holder.btn_cancel.setVisibility(View.INVISIBLE);
            // Reset on every bind because a recycled holder could still show the buttons expanded
            // for a different row.
            holder.btn_again.setVisibility(View.INVISIBLE);
            holder.more.setImageResource(R.drawable.btn_more_n);

            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The visibility of btn_again serves as the toggle state; isShown also needs
                    // the view and its parents to be visible.
                    if (holder.btn_again.isShown()) {
                        holder.btn_cancel.setVisibility(View.INVISIBLE);
                        holder.btn_again.setVisibility(View.INVISIBLE);
                        holder.more.setImageResource(R.drawable.btn_more_n);
                    }else {
                        holder.btn_cancel.setVisibility(View.VISIBLE);
                        holder.btn_again.setVisibility(View.VISIBLE);
                        holder.more.setImageResource(R.drawable.btn_more_pressed);

                        // Only the exact text "false" hides the cancel button; any other value
                        // leaves it shown.
                        if (bid_IsCancelEnabled_List.get(position).equals("false")) {
                            // GONE rather than INVISIBLE, so the cancel button takes up no space
                            // when it cannot be used.
                            holder.btn_cancel.setVisibility(View.GONE);
                        } else {
                            holder.btn_cancel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return bid_Title_List.size();
        }
    }

}
