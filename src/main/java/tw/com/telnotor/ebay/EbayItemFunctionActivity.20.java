package tw.com.telnotor.ebay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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
import tw.com.telnotor.android.R;

/**
 * Activity that shows two lists: items held for comparison and saved categories. Each list is a
 * set of parallel string lists indexed by adapter position. Entries at the same index describe one
 * row, so all lists in a set must keep the same length and order.
 */
public class EbayItemFunctionActivity extends AppCompatActivity {


    private List<String > CompareId_List;

    /**
     * "#,###" groups thousands and drops the fraction, rounding half-even. For example, 12345.6
     * prints as "12,346".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");



    /**
     * All compare values are strings. For prices, "0", "-1" and the literal text "null" mark a
     * missing value.
     */
    private List<String > compare_img_List,compare_title_List,compare_price_List,compare_bGoingToEnd_List,compare_tw_price_List,compare_buy_List,compare_tw_buy_List,compare_bid_List,compare_to_end_List,compare_item_id_List,compare_Memo_List;

    private Dialog dialog;

    private String id;


    /**
     * Row count comes from compare_title_List. Every other compare list and CompareId_List must
     * have at least that many entries, or binding throws IndexOutOfBoundsException.
     */
    private class RecyclerViewAdapter_Compare extends RecyclerView.Adapter<RecyclerViewAdapter_Compare.ViewHolder> {

        public RecyclerViewAdapter_Compare() {}

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView  title, item_memo,price_tv,price_tv2,buy_tv2,price, tw_price, buy,tw_buy,bid,to_end;
            public ImageView img;
            public AppCompatButton  btn_delete,btn_memo;
            public RelativeLayout relayout,relativeLayout1,relativeLayout2;


            public ViewHolder(View view) {
                super(view);

                title = view.findViewById(R.id.title);
                img = view.findViewById(R.id.img);
                relayout = view.findViewById(R.id.relativeLayout);

                price = view.findViewById(R.id.price);
                tw_price = view.findViewById(R.id.tw_price);
                buy = view.findViewById(R.id.buy);
                tw_buy = view.findViewById(R.id.tw_buy);
                bid = view.findViewById(R.id.bid);
                to_end = view.findViewById(R.id.to_end);
                btn_delete = view.findViewById(R.id.btn_delete);
                btn_memo = view.findViewById(R.id.btn_memo);
                relativeLayout2 =view.findViewById(R.id.relativeLayout2);
                price_tv2 = view.findViewById(R.id.price_tv2);
                buy_tv2 = view.findViewById(R.id.buy_tv2);
                relativeLayout1 = view.findViewById(R.id.relativeLayout1);
                price_tv = view.findViewById(R.id.price_tv);
                item_memo = view.findViewById(R.id.item_memo);


            }
        }

        @Override
        public RecyclerViewAdapter_Compare.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.compare_data_info, parent, false);
            return new RecyclerViewAdapter_Compare.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Compare.ViewHolder holder,@SuppressLint("RecyclerView") final int position) {
            holder.price_tv2.setText(getString(R.string.ebay_dollar));
            holder.buy_tv2.setText(getString(R.string.ebay_dollar));
            holder.title.setText(compare_title_List.get(position));
            // Only "true" and "false" set the label. Any other value leaves whatever text a
            // recycled view already had.
            if(compare_bGoingToEnd_List.get(position).equals("true")){
                holder.price_tv.setText(getString(R.string.bid_price));
            }else if(compare_bGoingToEnd_List.get(position).equals("false")){
                holder.price_tv.setText(getString(R.string.category_price));
            }

            // "0", "-1" and "null" all mean no price: a hyphen is shown and the price row is
            // hidden. Every branch sets visibility because recycled views keep the state of their
            // last row.
            if(compare_price_List.get(position).equals("0")){
                holder.price.setText(" " +getString(R.string.hyphen));
                holder.relativeLayout1.setVisibility(View.GONE);
            }else if(compare_price_List.get(position).equals("-1")){
                holder.price.setText(" " +getString(R.string.hyphen));
                holder.relativeLayout1.setVisibility(View.GONE);
            }else if(compare_price_List.get(position).equals("null")){
                holder.price.setText(" " +getString(R.string.hyphen));
                holder.relativeLayout1.setVisibility(View.GONE);
            }else{
                holder.price.setText(" " + compare_price_List.get(position));
                holder.relativeLayout1.setVisibility(View.VISIBLE);
            }
            // Only "0" is caught here. Any other text must parse as a double, or parseDouble
            // throws NumberFormatException during binding.
            if(compare_tw_price_List.get(position).equals("0")){
                holder.tw_price.setText(" " +getString(R.string.hyphen));
            }else {
                holder.tw_price.setText(" " + mDecimalFormat.format(Double.parseDouble(compare_tw_price_List.get(position))));
            }

            // Same markers and hiding rule as the price above, applied to the buy price and
            // relativeLayout2.
            if(compare_buy_List.get(position).equals("0")){
                holder.buy.setText(" " +getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else if(compare_buy_List.get(position).equals("-1")){
                holder.buy.setText(" " +getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else if(compare_buy_List.get(position).equals("null")){
                holder.buy.setText(" " +getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else{
                holder.buy.setText(" " + compare_buy_List.get(position));
                holder.relativeLayout2.setVisibility(View.VISIBLE);
            }
            if(compare_tw_buy_List.get(position).equals("0")){
                holder.tw_buy.setText(" " +getString(R.string.hyphen));
            }else{
                holder.tw_buy.setText(" " + mDecimalFormat.format(Double.parseDouble(compare_tw_buy_List.get(position))));
            }
            // Only the literal text "null" becomes a hyphen; any other bid text is shown as it is.
            if(compare_bid_List.get(position).equals("null")){
                holder.bid.setText(" " +getString(R.string.hyphen));
            }else {
                holder.bid.setText(" " + compare_bid_List.get(position));
            }
            holder.to_end.setText(" " + compare_to_end_List.get(position));
            // If loading fails, icon_oops is shown, so the row never keeps the previous row's
            // image.
            Glide.with(EbayItemFunctionActivity.this)
                    .load(compare_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i("telnotor_debug" , " compare_item_id_List.get(position) :  "+compare_item_id_List.get(position));

                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id",compare_item_id_List.get(position));
                    startActivity(intent);
                }
            });

            // In watchlist_delete_dialog, cancel_layout is the control that goes ahead: it
            // dismisses the dialog and calls setCompareDeleteDataInfo with this row's CompareId.
            // back_layout only dismisses.
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                    RelativeLayout back_layout=dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout cancel_layout=dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            setCompareDeleteDataInfo(CompareId_List.get(position),position);
                        }
                    });

                }
            });

            // A null memo would throw here, so rows without a memo must hold an empty string. An
            // empty memo hides the view so the row collapses.
            if(compare_Memo_List.get(position).length()>0){
                holder.item_memo.setVisibility(View.VISIBLE);
                holder.item_memo.setText(compare_Memo_List.get(position));
            }else{
                holder.item_memo.setVisibility(View.GONE);
            }
            // The title is shown but disabled, and relativeLayout3 is hidden. Saving passes only
            // the memo text along with this row's CompareId and position.
            holder.btn_memo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                    EditText favourute_dialog_name = (EditText) dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(compare_title_List.get(position));
                    favourute_dialog_name.setEnabled(false);

                    EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(compare_Memo_List.get(position));


                    RelativeLayout relativeLayout3 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);
                    RelativeLayout back_layout=dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout=dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setCompareMemoDataInfo(CompareId_List.get(position),position,favourute_dialog_memo.getText().toString());
                            dialog.dismiss();
                        }
                    });

                }
            });

        }
        @Override
        public int getItemCount() {
            return compare_title_List.size();
        }

    }

    private List<String > category_Content_List,category_CategoryId_List,category_CategoryName_List,category_UpdateTime_List,category_sn_List,category_Memo_List;


    /**
     * Row count comes from category_CategoryName_List. The other category lists must be at least
     * as long, in the same order.
     */
    private class RecyclerViewAdapter_Ca extends RecyclerView.Adapter<RecyclerViewAdapter_Ca.ViewHolder> {

        public RecyclerViewAdapter_Ca() {}

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView  dm, path, memo ,add_time;
            public ImageView delete, edit,more;

            public ViewHolder(View view) {
                super(view);

                dm = view.findViewById(R.id.dm);
                path = view.findViewById(R.id.path);
                memo = view.findViewById(R.id.memo);
                add_time = view.findViewById(R.id.add_time);
                delete = view.findViewById(R.id.delete);
                edit = view.findViewById(R.id.edit);
                more = view.findViewById(R.id.more);

            }
        }

        @Override
        public RecyclerViewAdapter_Ca.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.favourute_data_info, parent, false);
            return new RecyclerViewAdapter_Ca.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Ca.ViewHolder holder,@SuppressLint("RecyclerView") final int position) {
            holder.dm.setText(category_Content_List.get(position));
            holder.path.setText(category_CategoryName_List.get(position));
            holder.add_time.setText(category_UpdateTime_List.get(position));
            holder.memo.setText(category_Memo_List.get(position));

            // Every bind resets the row to collapsed, so a recycled row never shows another row's
            // delete and edit buttons.
            holder.delete.setVisibility(View.INVISIBLE);
            holder.edit.setVisibility(View.INVISIBLE);
            holder.more.setBackgroundResource(R.drawable.btn_more_n);

            holder.dm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayCategoryListActivity.class);
                    intent.putExtra("category_id",category_CategoryId_List.get(position));
                    startActivity(intent);
                }
            });
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShown is also false when an ancestor is not visible, so in that case a tap
                    // expands the row rather than collapsing it.
                    if(holder.delete.isShown()) {
                        holder.delete.setVisibility(View.INVISIBLE);
                        holder.edit.setVisibility(View.INVISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_n);
                    }else {
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.edit.setVisibility(View.VISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_pressed);
                    }
                }
            });

            // Deleting and editing use category_sn_List as the key, while opening a category uses
            // category_CategoryId_List.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                    RelativeLayout back_layout=dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // As in the compare list, cancel_layout carries out the delete. The dialog is
                    // dismissed before and after the call.
                    RelativeLayout cancel_layout=dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deleteCategoryDataInfo(category_sn_List.get(position),position);
                            dialog.dismiss();
                        }
                    });

                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                    // The dialog hides relativeLayout2 and shows the category path only for
                    // reading.
                    RelativeLayout relativeLayout2 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout2);
                    relativeLayout2.setVisibility(View.GONE);

                    // With its key listener removed below, the path text can't be typed into but
                    // still displays.
                    EditText favourute_dialog_path = (EditText) dialog.findViewById(R.id.favourute_dialog_path);
                    favourute_dialog_path.setText(category_CategoryName_List.get(position));
                    // keep the key listener in the tag so the field can be made editable again
                    favourute_dialog_path.setTag(favourute_dialog_path.getKeyListener());
                    favourute_dialog_path.setKeyListener(null);

                    EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(category_Memo_List.get(position));

                    RelativeLayout back_layout=dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout=dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only the memo is sent on save; the path field is for display only.
                            editCategoryDataInfo(category_sn_List.get(position),position,favourute_dialog_memo.getText().toString());
                            dialog.dismiss();
                        }
                    });
                }
            });

        }
        @Override
        public int getItemCount() {
            return category_CategoryName_List.size();
        }

    }



}
