package tw.com.telnotor.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity with four list adapters over parallel lists; within each group (won_, re_, seller_,
 * blocklist_), entries at the same index describe one row, so any add or remove must touch every
 * list of its group.
 */
public class ItemFunctionActivity  extends AppCompatActivity {
    private String id;
    /**
     * won_checkbox holds the checked state for the title at the same index here; the repackage
     * adapters clear it by matching titles.
     */
    private List<String> won_Title_List;
    private List<Boolean> won_checkbox;
    /**
     * Dismissed by the repackage adapters once re_Title_List becomes empty.
     */
    private Dialog dialog;

    private List<String> re_Img_List;
    private List<String> re_Title_List;
    private List<String> re_BcaId_List;

    private RecyclerView.Adapter wonlist_recyclerAdapter;

    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private CheckBox cb4;
    private CheckBox cb5;

    private List<String> seller_SellerName_List;
    private List<String> seller_Memo_List;
    private List<String> seller_UpdateTime_List;
    private List<String> seller_ListId_List;
    private List<String> seller_notify_List;

    private List<String> blocklist_SellerName_List;
    private List<String> blocklist_Memo_List;
    private List<String> blocklist_UpdateTime_List;
    private List<String> blocklist_ListId_List;
    private List<String> blocklist_isListItem_List;

    /**
     * Lists the re_ entries; deleting a row also unchecks the matching won row.
     */
    private class RecyclerViewAdapter_Re extends RecyclerView.Adapter<RecyclerViewAdapter_Re.ViewHolder> {

        public RecyclerViewAdapter_Re() {


        }

        @Override
        public RecyclerViewAdapter_Re.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_wonlist_repackage_data_info, parent, false);
            RecyclerViewAdapter_Re.ViewHolder viewHolder = new RecyclerViewAdapter_Re.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Re.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            //set value
            holder.title.setText(re_Title_List.get(position));

            Glide.with(ItemFunctionActivity.this)
                    .load(re_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter() // scaleType
                    .into(holder.img);


            //Click function
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Must run before the removals below, since it reads re_Title_List at
                    // position. It matches by title, so every won row with an equal title is
                    // unchecked, not just the first.
                    for(int i=0;i<won_Title_List.size();i++){
                        if(won_Title_List.get(i).equals(re_Title_List.get(position))){
                            won_checkbox.set(i,false);
                            wonlist_recyclerAdapter.notifyItemChanged(i);
                        }
                    }

                    // The three re_ lists are removed at the same index to stay aligned; dropping
                    // one would shift the titles against the images and BcaIds.
                    re_Img_List.remove(position);
                    re_Title_List.remove(position);
                    re_BcaId_List.remove(position);

                    // A full refresh rebinds every row, so each click listener captures its row's
                    // new position after the shift.
                    RecyclerViewAdapter_Re.this.notifyDataSetChanged();

                    // With no rows left the dialog has nothing to show, so it closes itself.
                    if(re_Title_List.size()==0){
                        dialog.dismiss();
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // Row count comes from titles only; re_Img_List and re_BcaId_List must be at least
            // this long or binding throws.
            return re_Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            //宣告物件
            public TextView title;
            public ImageView delete;
            public ImageView img;

            //繫結物件
            public ViewHolder(View view) {
                super(view);
                title=view.findViewById(R.id.title);
                delete=view.findViewById(R.id.delete);
                img=view.findViewById(R.id.img);
            }
        }
    }

    /**
     * Same rows and delete behaviour as RecyclerViewAdapter_Re, but a delete that leaves rows also
     * re-fires the checked filter boxes.
     */
    private class RecyclerViewAdapter_Se extends RecyclerView.Adapter<RecyclerViewAdapter_Se.ViewHolder> {

        public RecyclerViewAdapter_Se() {


        }

        @Override
        public RecyclerViewAdapter_Se.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_wonlist_repackage_data_info, parent, false);
            RecyclerViewAdapter_Se.ViewHolder viewHolder = new RecyclerViewAdapter_Se.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Se.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            //set value
            holder.title.setText(re_Title_List.get(position));

            Glide.with(ItemFunctionActivity.this)
                    .load(re_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter() // scaleType
                    .into(holder.img);


            //Click function
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Runs before the removals for the same reason as in RecyclerViewAdapter_Re:
                    // it reads the title still at position.
                    for(int i=0;i<won_Title_List.size();i++){
                        if(won_Title_List.get(i).equals(re_Title_List.get(position))){
                            won_checkbox.set(i,false);
                            wonlist_recyclerAdapter.notifyItemChanged(i);
                        }

                    }

                    re_Img_List.remove(position);
                    re_Title_List.remove(position);
                    re_BcaId_List.remove(position);

                    RecyclerViewAdapter_Se.this.notifyDataSetChanged();

                    if(re_Title_List.size()==0){
                        dialog.dismiss();
                    }else {
                        // toggle checked boxes off and on again so their listeners run once more
                        if(cb1.isChecked()){
                            // setChecked only notifies its listener when the state actually
                            // changes, so setting true on a checked box would do nothing; turning
                            // it off first makes the true call fire. The false call fires the
                            // listener as well.
                            cb1.setChecked(false);
                            cb1.setChecked(true);
                        }
                        if(cb2.isChecked()){
                            cb2.setChecked(false);
                            cb2.setChecked(true);
                        }
                        if(cb3.isChecked()){
                            cb3.setChecked(false);
                            cb3.setChecked(true);
                        }
                        if(cb4.isChecked()){
                            cb4.setChecked(false);
                            cb4.setChecked(true);
                        }
                        if(cb5.isChecked()){
                            cb5.setChecked(false);
                            cb5.setChecked(true);
                        }

                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return re_Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            //宣告物件
            public TextView title;
            public ImageView delete;
            public ImageView img;

            //繫結物件
            public ViewHolder(View view) {
                super(view);
                title=view.findViewById(R.id.title);
                delete=view.findViewById(R.id.delete);
                img=view.findViewById(R.id.img);
            }
        }
    }

    /**
     * Lists the seller_ entries, with edit, delete and open-seller actions per row.
     */
    private class RecyclerViewAdapter_Sell extends RecyclerView.Adapter<RecyclerViewAdapter_Sell.ViewHolder> {

        public RecyclerViewAdapter_Sell() {


        }

        @Override
        public RecyclerViewAdapter_Sell.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourute_seller_data_info4, parent, false);
            RecyclerViewAdapter_Sell.ViewHolder viewHolder = new RecyclerViewAdapter_Sell.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Sell.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            //condition
            if(position==0){
                holder.seller_imv1.setVisibility(View.GONE);
                holder.seller_imv2.setVisibility(View.GONE);
            }else{
                holder.seller_imv1.setVisibility(View.VISIBLE);
                holder.seller_imv2.setVisibility(View.VISIBLE);
            }

            //set value
            holder.seller.setText(seller_SellerName_List.get(position));
            holder.add_time.setText(seller_UpdateTime_List.get(position));

            holder.memo.setText(seller_Memo_List.get(position));

            // The literal text "null" is treated like an empty memo, so such rows show no memo
            // block.
            if(seller_Memo_List.get(position).equals("")||seller_Memo_List.get(position).equals("null")) {
                holder.memo_rl.setVisibility(View.GONE);
            }else{
                holder.memo_rl.setVisibility(View.VISIBLE);
            }

            //Click function
            holder.seller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ItemFunctionActivity.this, CategoryListActivity.class);
                    // The seller name, not the list id, is what CategoryListActivity receives as
                    // "sellerId".
                    intent.putExtra("sellerId",seller_SellerName_List.get(position));
                    startActivity(intent);
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog_delete=new Dialog(ItemFunctionActivity.this);
                    dialog_delete.setContentView(R.layout.watchlist_delete_dialog);
                    dialog_delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog_delete.show();

                    RelativeLayout back_layout=dialog_delete.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog_delete.dismiss();
                        }
                    });

                    RelativeLayout cancel_layout=dialog_delete.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog_delete.dismiss();

                            List<String> list_id_out = new ArrayList<>();
                            JSONObject jsonObject_out = new JSONObject();
                            try {
                                list_id_out.add(seller_ListId_List.get(position));
                                jsonObject_out.put("list_id", list_id_out);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Deletion is passed to editSellerDataInfo as action "delete" with an
                            // empty memo and notify "0".
                            editSellerDataInfo("delete",position,"","0");

                        }
                    });


                }
            });

            holder.edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog_favourute=new Dialog(ItemFunctionActivity.this);
                    dialog_favourute.setContentView(R.layout.favourute_dialog_category2);
                    dialog_favourute.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog_favourute.show();

                    TextView title=dialog_favourute.findViewById(R.id.title);
                    title.setText(R.string.jp_seller_add2);

                    final TextView favourute_dialog_name=dialog_favourute.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(seller_SellerName_List.get(position));
                    // The name is shown read-only; only memo and notification can change here.
                    favourute_dialog_name.setEnabled(false);

                    final EditText favourute_dialog_memo=dialog_favourute.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(seller_Memo_List.get(position));

                    // A one-element array because the anonymous listener below cannot assign to a
                    // captured local.
                    final String[] isNotify = {"0"};
                    Switch show_switch1=dialog_favourute.findViewById(R.id.show_switch1);
                    // The listener is attached before the switch is set, so a switch that starts
                    // checked fires it and sets isNotify to "1". A switch set to false was already
                    // unchecked, fires nothing, and isNotify keeps its "0" default; moving this
                    // after the setChecked calls would save "0" for sellers that had notifications
                    // on.
                    show_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                isNotify[0] ="1";
                            }else{
                                isNotify[0] ="0";
                            }
                        }
                    });

                    if(seller_notify_List.get(position).equals("1")){
                        show_switch1.setChecked(true);
                    }else{
                        show_switch1.setChecked(false);
                    }

                    RelativeLayout relativeLayout3=dialog_favourute.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);

                    ImageView close=dialog_favourute.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog_favourute.dismiss();
                        }
                    });

                    AppCompatButton btn_save=dialog_favourute.findViewById(R.id.btn_save);
                    btn_save.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Saves what the memo field and switch hold at click time; the name
                            // field is not sent.
                            editSellerDataInfo("update",position,favourute_dialog_memo.getText().toString(),isNotify[0]);

                            dialog_favourute.dismiss();
                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            // Sized by seller_SellerName_List; the other seller_ lists must be at least this long.
            return seller_SellerName_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            //宣告物件
            public TextView seller;
            public TextView memo;
            public TextView add_time;
            public RelativeLayout delete;
            public RelativeLayout edit;
            public RelativeLayout memo_rl;
            public ImageView seller_imv1;
            public ImageView seller_imv2;

            //繫結物件
            public ViewHolder(View view) {
                super(view);
                seller=view.findViewById(R.id.seller);
                memo=view.findViewById(R.id.memo);
                add_time=view.findViewById(R.id.add_time);
                delete=view.findViewById(R.id.relativeLayout_delete);
                edit=view.findViewById(R.id.relativeLayout_edit);
                memo_rl=view.findViewById(R.id.relativeLayout_memo);
                seller_imv1=view.findViewById(R.id.seller_imv1);
                seller_imv2=view.findViewById(R.id.seller_imv2);
            }
        }
    }

    /**
     * Lists the blocklist_ entries with delete, edit and open-seller actions plus a bell icon per
     * row.
     */
    private class RecyclerViewAdapter_Block extends RecyclerView.Adapter<RecyclerViewAdapter_Block.ViewHolder> {

        public RecyclerViewAdapter_Block() {


        }

        @Override
        public RecyclerViewAdapter_Block.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourute_seller_data_info5, parent, false);
            RecyclerViewAdapter_Block.ViewHolder viewHolder = new RecyclerViewAdapter_Block.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Block.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            //condition
            if(position==0){
                holder.seller_imv1.setVisibility(View.GONE);
                holder.seller_imv2.setVisibility(View.GONE);
            }else{
                holder.seller_imv1.setVisibility(View.VISIBLE);
                holder.seller_imv2.setVisibility(View.VISIBLE);
            }

            //set value
            holder.seller.setText(blocklist_SellerName_List.get(position));
            holder.add_time.setText(blocklist_UpdateTime_List.get(position));

            holder.memo.setText(blocklist_Memo_List.get(position));

            // As with the seller rows, "" and the text "null" both hide the memo block.
            if(blocklist_Memo_List.get(position).equals("")||blocklist_Memo_List.get(position).equals("null")) {
                holder.memo_rl.setVisibility(View.GONE);
            }else{
                holder.memo_rl.setVisibility(View.VISIBLE);
            }

            //Click function
            holder.seller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ItemFunctionActivity.this, CategoryListActivity.class);
                    intent.putExtra("sellerId",blocklist_SellerName_List.get(position));
                    startActivity(intent);
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog_delete=new Dialog(ItemFunctionActivity.this);
                    dialog_delete.setContentView(R.layout.dialog_exclamation_confirm);
                    dialog_delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog_delete.show();

                    ((TextView)dialog_delete.findViewById(R.id.error_msg)).setText("確定要刪除嗎？");

                    ((TextView)dialog_delete.findViewById(R.id.sure)).setText("確定");

                    RelativeLayout close_rv=dialog_delete.findViewById(R.id.close_rv);
                    close_rv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog_delete.dismiss();
                        }
                    });

                    RelativeLayout sure_layout=dialog_delete.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog_delete.dismiss();

                            // Android's org.json writes a plain List through its toString() as a
                            // quoted string, so the put gives {"list_id":"[42]"} for id 42.
                            List<String> list_id_out = new ArrayList<>();
                            JSONObject jsonObject_out = new JSONObject();
                            try {
                                list_id_out.add(blocklist_ListId_List.get(position));
                                jsonObject_out.put("list_id", list_id_out);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Stripping the quote beside each bracket turns that into
                            // {"list_id":[42]}. Ids go into the array unquoted, so ids with text
                            // in them come out as bare words.
                            deleteBlocklistDataInfo(jsonObject_out.toString().replace("\"[","[").replace("]\"","]"), position);

                        }
                    });


                }
            });

            holder.edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog_black=new Dialog(ItemFunctionActivity.this);
                    dialog_black.setContentView(R.layout.favourute_dialog_black2);
                    dialog_black.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog_black.show();

                    TextView title=dialog_black.findViewById(R.id.title);
                    title.setText(getString(R.string.item_block5));

                    final TextView favourute_dialog_name=dialog_black.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(blocklist_SellerName_List.get(position));
                    favourute_dialog_name.setEnabled(false);

                    final EditText favourute_dialog_memo=dialog_black.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(blocklist_Memo_List.get(position));


                    Switch show_switch1=dialog_black.findViewById(R.id.show_switch1);
                    TextView notice=dialog_black.findViewById(R.id.notice);

                    // The switch is set before its listener is attached, so this does not fire it;
                    // the notice text is therefore set here by hand for both states.
                    if(blocklist_isListItem_List.get(position).equals("1")){
                        show_switch1.setChecked(true);
                        notice.setText(getString(R.string.item_block_notice1));
                    }else{
                        show_switch1.setChecked(false);
                        notice.setText(getString(R.string.item_block_notice2));
                    }

                    // Keeps the notice in step with later toggles by the user.
                    show_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                notice.setText(getString(R.string.item_block_notice1));
                            }else{
                                notice.setText(getString(R.string.item_block_notice2));
                            }
                        }
                    });

                    ImageView close=dialog_black.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog_black.dismiss();
                        }
                    });

                    AppCompatButton btn_save=dialog_black.findViewById(R.id.btn_save);
                    btn_save.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String isNotify;
                            // Read straight from the switch at save time, so no captured state is
                            // needed, unlike the seller dialog.
                            if(show_switch1.isChecked()){
                                isNotify="1";
                            }else{
                                isNotify="0";
                            }
                            // Sends the row's list id with the name, memo and switch state;
                            // position is passed as well.
                            editBlocklistDataInfo(blocklist_ListId_List.get(position),position,favourute_dialog_name.getText().toString(),favourute_dialog_memo.getText().toString(),isNotify);

                            dialog_black.dismiss();

                        }
                    });

                }
            });


            //condition
            if(blocklist_isListItem_List.get(position).equals("1")){
                holder.bell.setVisibility(View.VISIBLE);
                holder.bell_slash.setVisibility(View.GONE);
            }else{
                holder.bell.setVisibility(View.GONE);
                holder.bell_slash.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // Sized by blocklist_SellerName_List; every other blocklist_ list is indexed by the
            // same position and must be at least this long.
            return blocklist_SellerName_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            //宣告物件
            public TextView seller;
            public TextView memo;
            public TextView add_time;
            public RelativeLayout delete;
            public RelativeLayout edit;
            public RelativeLayout memo_rl;
            public ImageView seller_imv1;
            public ImageView seller_imv2;
            public RelativeLayout bell;
            public RelativeLayout bell_slash;

            //繫結物件
            public ViewHolder(View view) {
                super(view);
                seller=view.findViewById(R.id.seller);
                memo=view.findViewById(R.id.memo);
                add_time=view.findViewById(R.id.add_time);
                delete=view.findViewById(R.id.relativeLayout_delete);
                edit=view.findViewById(R.id.relativeLayout_edit);
                memo_rl=view.findViewById(R.id.relativeLayout_memo);
                seller_imv1=view.findViewById(R.id.seller_imv1);
                seller_imv2=view.findViewById(R.id.seller_imv2);
                bell=view.findViewById(R.id.bell);
                bell_slash=view.findViewById(R.id.bell_slash);
            }
        }
    }


}
