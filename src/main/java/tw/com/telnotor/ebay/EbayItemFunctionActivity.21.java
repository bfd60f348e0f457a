package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import tw.com.telnotor.android.R;

/**
 * Screen listing saved keywords, saved sellers and blocked sellers. Each group is stored as
 * parallel lists that share one index per row.
 */
public class EbayItemFunctionActivity extends AppCompatActivity{

    private String id;
    /**
     * The seller_* lists must always have equal length and matching order. Row i of the seller
     * adapter reads index i from each of them.
     */
    private List<String> seller_sn_List;
    private List<String> seller_Memo_List;
    private List<String> seller_SellerName_List; //賣家名
    private List<String> seller_UpdateTime_List;
    /**
     * Same rule for the blocklist_* lists. blocklist_ListId_List also drives the switch state of
     * each row.
     */
    private List<String> blocklist_sn_List;
    private List<String> blocklist_Memo_List;
    private List<String> blocklist_SellerName_List; //賣家名
    private List<String> blocklist_UpdateTime_List;
    private List<String> blocklist_ListId_List;
    /**
     * Same rule for the keyword_* lists. The adapter counts rows from keyword_KeyWord_List alone.
     */
    private List<String> keyword_sn_List;
    private List<String> keyword_Memo_List;
    private List<String> keyword_UpdateTime_List;
    private List<String> keyword_KeyWord_List; //關鍵字
    private List<String> keyword_category_path_List; //分類
    private Dialog dialog;

    /**
     * Adapter for saved keywords. Tapping a keyword opens a search for it, and the more button
     * reveals edit and delete.
     */
    private class RecyclerViewAdapter_Key extends RecyclerView.Adapter<RecyclerViewAdapter_Key.ViewHolder> {

        public RecyclerViewAdapter_Key() { }

        @Override
        public RecyclerViewAdapter_Key.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favourute_keyword_data_info,viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Key.ViewHolder holder, final int position) {
            holder.keyword.setText(keyword_KeyWord_List.get(position));
            holder.add_time.setText(keyword_UpdateTime_List.get(position));
            holder.memo.setText(keyword_Memo_List.get(position));
            holder.category.setText(keyword_category_path_List.get(position));
            // Holders are recycled, so the revealed state of a previous row must be reset on every
            // bind.
            holder.delete.setVisibility(View.INVISIBLE);
            holder.edit.setVisibility(View.INVISIBLE);
            holder.more.setBackgroundResource(R.drawable.btn_more_n);
            // Click handlers read the lists at click time using the bound position. The lists must
            // still hold this row at that index when the click happens.
            holder.keyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayCategoryListActivity.class);
                    intent.putExtra("keyword",keyword_KeyWord_List.get(position));
                    startActivity(intent);
                }
            });
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The visibility of delete serves as the toggle state. edit and the more icon
                    // are always switched together with it.
                    if(holder.delete.isShown()){
                        holder.delete.setVisibility(View.INVISIBLE);
                        holder.edit.setVisibility(View.INVISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_n);
                    }
                    else{
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.edit.setVisibility(View.VISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_pressed);
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    // A transparent window background lets only the layout's own drawn shape show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // In this dialog, cancel_layout is the control that confirms the delete.
                    // back_layout is the one that only closes.
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The dialog is dismissed before the delete call. The edit dialogs
                            // instead call first and dismiss after.
                            deleteKeywordDataInfo(keyword_sn_List.get(position), position);
                        }
                    });
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    EditText name = dialog.findViewById(R.id.favourute_dialog_name);
                    name.setText(keyword_KeyWord_List.get(position));
                    // The original key listener is kept in the tag so the field can be made
                    // editable again. Clearing it makes the name read-only while it still displays
                    // the text.
                    name.setTag(name.getKeyListener());
                    name.setKeyListener(null);
                    final EditText memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    memo.setText(keyword_Memo_List.get(position));
                    TextView title2 = dialog.findViewById(R.id.title2);
                    title2.setText(getString(R.string.favourute_keyword));
                    RelativeLayout relativeLayout3 = dialog.findViewById(R.id.relativeLayout3);
                    // The dialog layout is shared by all three lists, and this section is hidden
                    // for every one of them.
                    relativeLayout3.setVisibility(View.GONE);
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The memo text is read at save time, so the edit made in the dialog
                            // is what gets sent. The name field is not sent.
                            editKeywordDataInfo(keyword_sn_List.get(position), position, memo.getText().toString());
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // If the other keyword lists are shorter than this one, binding a row throws
            // IndexOutOfBoundsException.
            return keyword_KeyWord_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView keyword,add_time,memo,category;
            public ImageView delete,edit,more;
            public ViewHolder (View view) {
                super(view);
                keyword = view.findViewById(R.id.keyword);
                category = view.findViewById(R.id.category);
                memo = view.findViewById(R.id.memo);
                add_time = view.findViewById(R.id.add_time);
                delete = view.findViewById(R.id.delete);
                edit = view.findViewById(R.id.edit);
                more = view.findViewById(R.id.more);
            }
        }
    }

    /**
     * Adapter for saved sellers. It matches the keyword adapter except that tapping a name
     * searches by seller and there is no category.
     */
    private class RecyclerViewAdapter_Sell extends RecyclerView.Adapter<RecyclerViewAdapter_Sell.ViewHolder> {

        public RecyclerViewAdapter_Sell() { }

        @Override
        public RecyclerViewAdapter_Sell.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favourute_seller_data_info,viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Sell.ViewHolder holder, final int position) {
            holder.seller.setText(seller_SellerName_List.get(position));
            holder.add_time.setText(seller_UpdateTime_List.get(position));
            holder.memo.setText(seller_Memo_List.get(position));
            holder.delete.setVisibility(View.INVISIBLE);
            holder.edit.setVisibility(View.INVISIBLE);
            holder.more.setBackgroundResource(R.drawable.btn_more_n);
            holder.seller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayCategoryListActivity.class);
                    // The seller name is sent as "search_seller", whereas the keyword adapter
                    // sends "keyword".
                    intent.putExtra("search_seller",seller_SellerName_List.get(position));
                    startActivity(intent);
                }
            });
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(holder.delete.isShown()){
                        holder.delete.setVisibility(View.INVISIBLE);
                        holder.edit.setVisibility(View.INVISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_n);
                    }
                    else{
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.edit.setVisibility(View.VISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_pressed);
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deleteSellerDataInfo(seller_sn_List.get(position), position);
                        }
                    });
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    EditText name = dialog.findViewById(R.id.favourute_dialog_name);
                    name.setText(seller_SellerName_List.get(position));
                    name.setTag(name.getKeyListener());
                    name.setKeyListener(null);
                    final EditText memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    memo.setText(seller_Memo_List.get(position));
                    RelativeLayout relativeLayout3 = dialog.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the memo from the dialog is sent. The seller name field is
                            // shown read-only.
                            editSellerDataInfo(seller_sn_List.get(position), position, memo.getText().toString());
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count comes from the seller name list, so the sn, memo and time lists must be at
            // least this long.
            return seller_SellerName_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView seller,add_time,memo;
            public ImageView delete,edit,more;
            public ViewHolder (View view) {
                super(view);
                seller = view.findViewById(R.id.seller);
                memo = view.findViewById(R.id.memo);
                add_time = view.findViewById(R.id.add_time);
                delete = view.findViewById(R.id.delete);
                edit = view.findViewById(R.id.edit);
                more = view.findViewById(R.id.more);
            }
        }
    }

    /**
     * Adapter for blocked sellers. On top of the seller behaviour, each row has a switch whose
     * state is stored in ListId.
     */
    private class RecyclerViewAdapter_Block extends RecyclerView.Adapter<RecyclerViewAdapter_Block.ViewHolder> {
        public RecyclerViewAdapter_Block() { }

        @Override
        public RecyclerViewAdapter_Block.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favourute_seller_black_data_info,viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Block.ViewHolder holder, final int position) {
            holder.seller.setText(blocklist_SellerName_List.get(position));
            holder.add_time.setText(blocklist_UpdateTime_List.get(position));
            holder.memo.setText(blocklist_Memo_List.get(position));
            holder.delete.setVisibility(View.INVISIBLE);
            holder.edit.setVisibility(View.INVISIBLE);
            holder.more.setBackgroundResource(R.drawable.btn_more_n);
            holder.seller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayCategoryListActivity.class);
                    // Tapping a blocked seller still opens a search by that seller.
                    intent.putExtra("search_seller",blocklist_SellerName_List.get(position));
                    startActivity(intent);
                }
            });
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(holder.delete.isShown()){
                        holder.delete.setVisibility(View.INVISIBLE);
                        holder.edit.setVisibility(View.INVISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_n);
                    }
                    else{
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.edit.setVisibility(View.VISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_pressed);
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deleteBlocklistDataInfo(blocklist_sn_List.get(position), position);
                        }
                    });
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    EditText name = dialog.findViewById(R.id.favourute_dialog_name);
                    name.setText(blocklist_SellerName_List.get(position));
                    name.setTag(name.getKeyListener());
                    name.setKeyListener(null);
                    final EditText memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    memo.setText(blocklist_Memo_List.get(position));
                    RelativeLayout relativeLayout3 = dialog.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The current ListId and seller name are passed back unchanged, so
                            // saving from this dialog alters only the memo.
                            editBlocklistDataInfo(blocklist_sn_List.get(position), position, memo.getText().toString(),
                                    blocklist_ListId_List.get(position), blocklist_SellerName_List.get(position));
                            dialog.dismiss();
                        }
                    });

                }
            });

            // a recycled holder still carries the listener of its previous row
            holder.black_show_switch.setOnCheckedChangeListener(null);
            // A ListId of "0" shows the switch off and any other value shows it on. The listener
            // was cleared above, so this setChecked does not write anything back.
            if(blocklist_ListId_List.get(position).equals("0")){
                holder.black_show_switch.setChecked(false);
            }
            else
                holder.black_show_switch.setChecked(true);

            // This is attached only after the checked state is set, so it fires only on user
            // toggles. Each toggle sends one edit for this row.
            holder.black_show_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String comment;
                    // The switch writes only "0" or "1" into the ListId slot. The memo and seller
                    // name are resent unchanged from the lists.
                    if (!isChecked) {
                        comment = "0";
                    }
                    else{
                        comment = "1";
                    }
                    // This goes through the same edit path as the memo dialog, with the ListId
                    // argument swapped for the switch state.
                    editBlocklistDataInfo(blocklist_sn_List.get(position), position, blocklist_Memo_List.get(position),comment,
                            blocklist_SellerName_List.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count comes from the blocklist name list. sn, memo, time and ListId must all
            // cover every index.
            return blocklist_SellerName_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView seller,add_time,memo;
            public ImageView delete,edit,more;
            public Switch black_show_switch;

            public ViewHolder (View view) {
                super(view);
                seller = view.findViewById(R.id.seller);
                memo = view.findViewById(R.id.memo);
                add_time = view.findViewById(R.id.add_time);
                delete = view.findViewById(R.id.delete);
                edit = view.findViewById(R.id.edit);
                more = view.findViewById(R.id.more);
                black_show_switch = view.findViewById(R.id.black_show_switch);
            }
        }
    }
}
