package tw.com.telnotor.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ItemFunctionActivity extends AppCompatActivity {

    /**
     * Parallel lists: entry N of every wondone list describes the same won item, so all must be
     * filled and reordered together.
     */
    private List<String> wondone_Title_List, wondone_WonPirce_List, wondone_WonTime_List, wondone_Img_List,
            wondone_WonPirceTw_List, wondone_ItemId_List, wondone_LocId_List, wondone_OocId_List,
            wondone_PackingId_List, wondone_SellerId_List;
    private List<String> history_ItemId_List, history_ItemTitle_List, history_Abstract_List,
            history_DateTime_List, history_MaxBid_List;
    private String id;

    /**
     * Groups thousands and drops the fraction with half-even rounding, e.g. 1234567.5 becomes
     * "1,234,568" and 2.5 becomes "2".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private boolean isHistoryData = false;

    /**
     * Lists won items from the wondone lists; each row links to the order list, the item page, and
     * a detail screen chosen by LocId.
     */
    private class RecyclerViewAdapter_Done extends RecyclerView.Adapter<RecyclerViewAdapter_Done.ViewHolder> {
        public RecyclerViewAdapter_Done() {}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_wondone_data_info2, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint({"SetTextI18n", "CheckResult"})
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.title.setText(wondone_Title_List.get(position));
            // The price strings must parse as numbers; a null or non-numeric value throws and
            // stops the bind.
            double bid_value = Double.parseDouble(wondone_WonPirce_List.get(position));
            holder.price.setText(" " + mDecimalFormat.format(bid_value));
            double bid_tw_value = Double.parseDouble(wondone_WonPirceTw_List.get(position));
            holder.tw_price.setText(" " + mDecimalFormat.format(bid_tw_value));
            holder.time.setText(" " + wondone_WonTime_List.get(position));
            holder.order.setText(" " + wondone_PackingId_List.get(position));
            holder.seller.setText(" " + wondone_SellerId_List.get(position));
            // A failed image load shows icon_oops instead of leaving the previous row's image.
            Glide.with(ItemFunctionActivity.this)
                    .load(wondone_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            // The lists and isHistoryData are read when the button is clicked, using the position
            // from bind time.
            holder.btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, ItemOrderListActivity.class);
                    intent.putExtra("aid", wondone_ItemId_List.get(position));
                    if (isHistoryData) {
                        intent.putExtra("isHistoryData", true);
                    } else {
                        intent.putExtra("isHistoryData", false);
                    }
                    startActivity(intent);
                }
            });

            // A LocId of "false" means the item has no local id; the OocId is shown instead
            if (wondone_LocId_List.get(position).equals("false")) {
                holder.btn_sel.setText(wondone_OocId_List.get(position));
                holder.btn_sel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ItemFunctionActivity.this, ItemSeaDetailActivity.class);
                        intent.putExtra("loc", wondone_OocId_List.get(position));
                        // Both selection branches pass the same state string; only the target
                        // screen and the id differ.
                        intent.putExtra("state", "48");
                        if (isHistoryData) {
                            intent.putExtra("isHistoryData", true);
                        } else {
                            intent.putExtra("isHistoryData", false);
                        }
                        startActivity(intent);
                    }
                });
            } else {
                // Any LocId other than exactly "false" (the check is case-sensitive, and an empty
                // string also lands here) opens the detail list keyed by LocId.
                holder.btn_sel.setText(wondone_LocId_List.get(position));
                holder.btn_sel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ItemFunctionActivity.this, ItemDetailListActivity.class);
                        intent.putExtra("loc", wondone_LocId_List.get(position));
                        intent.putExtra("state", "48");
                        if (isHistoryData) {
                            intent.putExtra("isHistoryData", true);
                        } else {
                            intent.putExtra("isHistoryData", false);
                        }
                        startActivity(intent);
                    }
                });
            }

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", wondone_ItemId_List.get(position));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Only the title list sets the row count, so every other wondone list must be at least
            // this long or binding throws IndexOutOfBoundsException.
            return wondone_Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, price, tw_price, time, order, seller;
            public RelativeLayout relayout;
            public ImageView img;
            public AppCompatButton btn_detail, btn_sel;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                price = view.findViewById(R.id.price);
                tw_price = view.findViewById(R.id.tw_price);
                time = view.findViewById(R.id.time);
                relayout = view.findViewById(R.id.relativeLayout);
                img = (ImageView) view.findViewById(R.id.img);
                btn_detail = view.findViewById(R.id.btn_detail);
                btn_sel = view.findViewById(R.id.btn_sel);
                order = view.findViewById(R.id.order);
                seller = view.findViewById(R.id.seller);
            }
        }
    }

    /**
     * Lists bid history rows from the history lists, which are parallel and sized by
     * history_ItemTitle_List.
     */
    private class RecyclerViewAdapter_His extends RecyclerView.Adapter<RecyclerViewAdapter_His.ViewHolder> {
        public RecyclerViewAdapter_His() {}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_history_data_info, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint({"SetTextI18n", "CheckResult"})
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            holder.title.setText(history_ItemTitle_List.get(position));
            holder.status.setText(" " + history_Abstract_List.get(position));
            holder.time.setText(" " + history_DateTime_List.get(position));
            // Same grouping as the won prices, with the currency label appended, e.g. "3500" shows
            // as " 3,500" followed by bid_dollar; a non-numeric max bid throws.
            double bid_value = Double.parseDouble(history_MaxBid_List.get(position));
            holder.bid.setText(" " + mDecimalFormat.format(bid_value) + getString(R.string.bid_dollar));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", history_ItemId_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The other history lists must be at least as long as the title list, or binding
            // throws IndexOutOfBoundsException.
            return history_ItemTitle_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, status, time, bid;
            public RelativeLayout relativeLayout;
            public ImageView img;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                status = view.findViewById(R.id.status);
                time = view.findViewById(R.id.time);
                bid = view.findViewById(R.id.bid);
                relativeLayout = view.findViewById(R.id.relativeLayout);
                img = (ImageView) view.findViewById(R.id.img);
            }
        }
    }
}
