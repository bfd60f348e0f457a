package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen with two RecyclerView adapters, one for won items and one for lost items. Each adapter
 * reads its rows from the parallel lists held by this activity.
 */
public class ItemFunctionActivity extends AppCompatActivity{

    private String id;
    private Dialog dialog;
    /**
     * The pattern has no fraction digits, so values are rounded with HALF_EVEN ("2.5" gives "2").
     * The grouping separator follows the default locale.
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    /**
     * These are parallel lists. Each won_* list, and each lost_* list, must hold one entry per row
     * in the same order. Row counts come from won_Title_List and lost_title_List, so a shorter
     * list throws IndexOutOfBoundsException when bound.
     */
    private List<String> won_Title_List, won_Img_List, won_StateMsg_List ,won_OverTransportMsg_List,
            won_ItemId_List ,won_ItemQuantity_List,won_SellerId_List,won_State_List,
            won_PackingId_List,won_BcaId_List,won_RePackage_List ,won_LeakApply_List,
            won_TimeLeft_List , won_VerifiedDate_List ,won_WonPirce_List,won_WonPirceTw_List,
            lost_title_List,lost_img_List,lost_bid_List ,lost_price_List
            ,lost_tw_price_List,lost_my_List,lost_tw_my_List , lost_endtime_List
            ,lost_msg_List, lost_item_id_List,lost_bca_id_List,lost_SellerId_List,
            won_isextend2pay_List,
            won_AppraisalApply_List;


    /**
     * Holds one checked flag per won row, aligned with won_Title_List. Entries must be non-null,
     * because they are unboxed when bound.
     */
    private List<Boolean> won_checkbox;

    /**
     * Binds won items. Row count and every field come from the won_* lists at the same index.
     */
    private class RecyclerViewAdapter_Won extends RecyclerView.Adapter<RecyclerViewAdapter_Won.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title, price,tw_price,time,transport,item_id,wonlist_hint,
                    item_quantity ,seller,time_tv, tv_isextend2pay;
            public RelativeLayout relayout,relativeLayout2,relativeLayout3,
                    relativeLayout4,relativeLayout2_1,relativeLayout2_2,relativeLayout2_3;
            public ImageView img,img_leak, img_bag,img_bottom,img_left,img_right;
            public AppCompatButton btn_detail,btn_write;
            public CheckBox cb;

            public ViewHolder(View itemView) {
                super(itemView);

                title = (TextView)itemView.findViewById(R.id.title);
                wonlist_hint = (TextView)itemView.findViewById(R.id.wonlist_hint);
                price = (TextView)itemView.findViewById(R.id.price);
                tw_price = (TextView)itemView.findViewById(R.id.tw_price);
                time = (TextView)itemView.findViewById(R.id.time);
                time_tv = (TextView)itemView.findViewById(R.id.time_tv);
                transport = (TextView)itemView.findViewById(R.id.transport);
                seller = (TextView)itemView.findViewById(R.id.seller);
                relayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
                img = (ImageView)itemView.findViewById(R.id.img);
                btn_detail = (AppCompatButton) itemView.findViewById(R.id.btn_detail);
                btn_write = (AppCompatButton) itemView.findViewById(R.id.btn_write);
                cb = (CheckBox)itemView.findViewById(R.id.cb);
                img_bag = (ImageView) itemView.findViewById(R.id.img_bag);
                img_leak = (ImageView) itemView.findViewById(R.id.img_leak);
                item_id = (TextView)itemView.findViewById(R.id.item_id);
                item_quantity = (TextView)itemView.findViewById(R.id.item_quantity);
                tv_isextend2pay = (TextView)itemView.findViewById(R.id.tv_isextend2pay);

                relativeLayout2 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout2);
                relativeLayout3 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout3);
                relativeLayout4 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout4);
                relativeLayout2_1 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout2_1);
                relativeLayout2_2 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout2_2);
                relativeLayout2_3 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout2_3);
                img_bottom = (ImageView) itemView.findViewById(R.id.img_bottom);
                img_left = (ImageView) itemView.findViewById(R.id.img_left);
                img_right = (ImageView) itemView.findViewById(R.id.img_right);

            }
        }

        public RecyclerViewAdapter_Won() {

        }

        @NonNull
        @Override
        public RecyclerViewAdapter_Won.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_wonlist_data_info2, parent,false);
            return new RecyclerViewAdapter_Won.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewAdapter_Won.ViewHolder holder, final int position) {

            holder.title.setText(won_Title_List.get(position));
            holder.wonlist_hint.setText(won_StateMsg_List.get(position));

            // The state message is compared with the localized abandon string. Abandoned rows show
            // the three marker images and hide the checkbox and both buttons.
            if(won_StateMsg_List.get(position).equals(getString(R.string.abandon))){
                holder.wonlist_hint.setTextColor(getResources().getColor(R.color.red2));
                holder.img_bottom.setVisibility(View.VISIBLE);
                holder.img_left.setVisibility(View.VISIBLE);
                holder.img_right.setVisibility(View.VISIBLE);
                holder.cb.setVisibility(View.GONE);
                holder.btn_detail.setVisibility(View.GONE);
                holder.btn_write.setVisibility(View.GONE);
            }else{
                holder.wonlist_hint.setTextColor(getResources().getColor(R.color.text_watchlist2));
                holder.img_bottom.setVisibility(View.GONE);
                holder.img_left.setVisibility(View.GONE);
                holder.img_right.setVisibility(View.GONE);
                holder.cb.setVisibility(View.VISIBLE);
                holder.btn_detail.setVisibility(View.VISIBLE);
                holder.btn_write.setVisibility(View.VISIBLE);

            }

            // Prices must be numeric strings, or parseDouble throws NumberFormatException. "#,###"
            // keeps no decimals: "12345.6" shows as " 12,346".
            holder.price.setText(" " + mDecimalFormat.format(Double.parseDouble(won_WonPirce_List.get(position))));
            holder.tw_price.setText(" "+mDecimalFormat.format(Double.parseDouble(won_WonPirceTw_List.get(position))));
            // Every ':' in the message becomes a space, not only the first.
            holder.transport.setText(won_OverTransportMsg_List.get(position).replace(":"," "));
            holder.item_id.setText(" "+won_ItemId_List.get(position));
            holder.item_quantity.setText(" "+won_ItemQuantity_List.get(position));
            holder.seller.setText(won_SellerId_List.get(position));

            // Detach the listener before restoring the checkbox. A recycled holder still carries
            // the listener bound to its previous row, so setChecked below would otherwise write
            // into won_checkbox at that old position.
            holder.cb.setOnCheckedChangeListener(null);

            if (won_checkbox.get(position)){
                holder.cb.setChecked(true);
            }
            else {
                holder.cb.setChecked(false);
            }

            holder.cb.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {

                public void onCheckedChanged (CompoundButton buttonView,
                                              boolean isChecked) {

                    // The stored flag, not the view, is the source of truth, so the checked state
                    // survives recycling.
                    won_checkbox.set(position , isChecked);

                    if (isChecked == false) {
                        Boolean new_choice = false;
                        for (int i = 0; i < won_checkbox.size(); i++) {
                            if (won_checkbox.get(i)) {
                                new_choice = true;
                                break;
                            }
                        }

                    }
                }

            });

            // Glide.with the activity ties the load to the activity's lifecycle. A failed load
            // shows icon_oops.
            Glide.with(ItemFunctionActivity.this)
                    .load(won_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            // A flag counts as set only when it equals "1". Any other value, including an empty
            // string, hides the icon, and a null entry throws.
            if(won_RePackage_List.get(position).equals("1")){
                holder.img_bag.setVisibility(View.VISIBLE);
            }else holder.img_bag.setVisibility(View.GONE);

            if(won_LeakApply_List.get(position).equals("1")) {
                holder.img_leak.setVisibility(View.VISIBLE);
            }else holder.img_leak.setVisibility(View.GONE);

            if(won_isextend2pay_List.get(position).equals("1")) {
                holder.tv_isextend2pay.setVisibility(View.VISIBLE);
            }else holder.tv_isextend2pay.setVisibility(View.GONE);

            if(won_isextend2pay_List.get(position).equals("1")) {
                holder.tv_isextend2pay.setVisibility(View.VISIBLE);
            }else holder.tv_isextend2pay.setVisibility(View.GONE);

            if(won_AppraisalApply_List.get(position).equals("1")) {
                holder.relativeLayout2_3.setVisibility(View.VISIBLE);
                // The click listener is set only while the area is shown. On a recycled holder an
                // older listener may remain, but the area is GONE, so it cannot be reached.
                holder.relativeLayout2_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ItemFunctionActivity.this, ItemAppraisalActivity.class);
                        intent.putExtra("bca_id",won_BcaId_List.get(position));
                        startActivity(intent);

                    }
                });
            }else holder.relativeLayout2_3.setVisibility(View.GONE);

            // Tapping the bag icon sends a request for this row's bca_id alone, with the flag "0"
            // and the row position.
            holder.img_bag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<String> list = new ArrayList<String>();
                    JSONObject json = new JSONObject();
                    try {
                        list.add(won_BcaId_List.get(position));
                        json.put("bca_id", list);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If the List is written as its toString text inside quotes, for example
                    // {"bca_id":"[123]"}, these two replaces turn it into {"bca_id":[123]}, so the
                    // bca_id value is sent as a bare array.
                    deleWonRepackageDataInfo(json.toString().replace("\"[","[").replace("]\"","]"),"0" ,position);
                }
            });

            holder.img_leak.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // This local Dialog hides the field of the same name. Showing or dismissing it
                    // leaves the field untouched.
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    // A transparent window background lets only the layout's own drawing show,
                    // without the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView textView = dialog.findViewById(R.id.tracklist_alert1);
                    TextView textView2 = dialog.findViewById(R.id.tracklist_alert3);
                    // Reuses the delete-dialog layout with its texts replaced. The lost-row dialog
                    // keeps that layout's own texts.
                    textView.setText(getString(R.string.cancel_leak_dialog));
                    textView2.setText(getString(R.string.sure));
                    RelativeLayout layout = (RelativeLayout)dialog.findViewById(R.id.back_layout);

                    layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                    RelativeLayout layout2 = (RelativeLayout)dialog.findViewById(R.id.cancel_layout);

                    layout2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            List<String> list = new ArrayList<String>();
                            JSONObject json = new JSONObject();
                            try {
                                list.add(won_BcaId_List.get(position));
                                json.put("bca_id", list);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The body is built the same way as the repackage request: one bca_id,
                            // wrapped as an array by the replaces.
                            deleWonServiceDataInfo(json.toString().replace("\"[","[").replace("]\"","]"),"leak" ,"1",position);

                            // The dialog closes after the request is started, whatever the
                            // request's outcome.
                            dialog.dismiss();
                        }
                    });

                }
            });

            // This runs after the abandon check and sets btn_detail and btn_write again, so their
            // final visibility comes from here. Only the non-"21" branch hides btn_detail again
            // for abandoned rows.
            if(won_State_List.get(position).equals("21")){
                holder.btn_detail.setVisibility(View.GONE);
                holder.btn_write.setVisibility(View.VISIBLE);
                holder.relativeLayout2_2.setVisibility(View.GONE);

                // For state "21", relativeLayout3 is moved below relativeLayout2_3, and
                // relativeLayout2_3 below relativeLayout2_1. This fills the gap left by hiding
                // relativeLayout2_2.
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParam.addRule(RelativeLayout.BELOW, holder.relativeLayout2_3.getId());
                holder.relativeLayout3.setLayoutParams(layoutParam);

                RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParam2.addRule(RelativeLayout.BELOW, holder.relativeLayout2_1.getId());
                // setMargins takes raw pixels, so this offset looks different on screens of
                // different density.
                layoutParam2.setMargins(15, 10, 0,0);

                holder.relativeLayout2_3.setLayoutParams(layoutParam2);

                // Any exception while filling the time views is swallowed. The views then keep
                // whatever text and colour they had before.
                try{
                    // The end test matches the localized item_has_end text inside the time-left
                    // string. The list values must therefore be in the same language as the app
                    // resources.
                    if(won_TimeLeft_List.get(position).contains(getString(R.string.item_has_end))) {
                        holder.time_tv.setText(getString(R.string.bid_wonlist_time2));
                        holder.time.setText(getString(R.string.bid_wonlist_time_left_over));
                        holder.time.setTextColor(getResources().getColor(R.color.red2));

                    }else{
                        holder.time_tv.setText(getString(R.string.bid_wonlist_time_left2));
                        holder.time.setText(won_TimeLeft_List.get(position));
                        holder.time.setTextColor(getResources().getColor(R.color.text_color));
                    }

                }catch(Exception e){ }

            }else{
                try{
                    holder.time_tv.setText(getString(R.string.bid_wonlist_time2));
                    holder.time.setText(won_VerifiedDate_List.get(position));
                    holder.time.setTextColor(getResources().getColor(R.color.text_color));
                    holder.btn_detail.setVisibility(View.VISIBLE);
                    holder.btn_write.setVisibility(View.GONE);
                    holder.relativeLayout2_2.setVisibility(View.VISIBLE);

                    // This must come after the btn_detail VISIBLE call above. The call above
                    // re-shows the button on every bind.
                    if(won_StateMsg_List.get(position).equals(getString(R.string.abandon))) {
                        holder.btn_detail.setVisibility(View.GONE);
                    }

                }catch(Exception e){ }
            }

            // Opens the order list for this row, passing its item id as "aid".
            holder.btn_detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ItemFunctionActivity.this, ItemOrderListActivity.class);
                    intent.putExtra("aid",won_ItemId_List.get(position));
                    startActivity(intent);
                }
            });

            holder.btn_write.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Passes the row's item id and packing id, taken from the same index of their
                    // lists.
                    intentWoneOrder(won_ItemId_List.get(position), won_PackingId_List.get(position));

                }
            });

            holder.relayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id",won_ItemId_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Only won_Title_List is counted. The other won lists and won_checkbox must be at
            // least this long.
            return won_Title_List.size();
        }
    }

    /**
     * Binds lost items from the lost_* lists. The only actions are opening the item page and
     * confirming a delete.
     */
    private class RecyclerViewAdapter_Lost extends RecyclerView.Adapter<RecyclerViewAdapter_Lost.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title, price, tw_price,tw_my,my,bid, endtime,bid_hint,seller;
            public RelativeLayout relayout;
            public ImageView img;
            public AppCompatButton btn_delete;

            public ViewHolder(View itemView) {
                super(itemView);

                title = (TextView)itemView.findViewById(R.id.title);
                img = (ImageView)itemView.findViewById(R.id.img);
                relayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
                price = (TextView) itemView.findViewById(R.id.price);
                tw_price = (TextView) itemView.findViewById(R.id.tw_price);
                bid_hint = (TextView)itemView.findViewById(R.id.bid_hint);
                my = (TextView) itemView.findViewById(R.id.buy);
                tw_my = (TextView)itemView.findViewById(R.id.tw_buy);
                bid = (TextView)itemView.findViewById(R.id.bid);
                endtime = (TextView)itemView.findViewById(R.id.to_end);
                btn_delete = (AppCompatButton) itemView.findViewById(R.id.btn_delete);
                seller = (TextView)itemView.findViewById(R.id.seller);
            }
        }

        public RecyclerViewAdapter_Lost() {

        }

        @NonNull
        @Override
        public RecyclerViewAdapter_Lost.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_lostlist_data_info2, parent,false);
            return new RecyclerViewAdapter_Lost.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Lost.ViewHolder holder,  final int position) {

            holder.title.setText(lost_title_List.get(position));
            // Lost-row amounts, like won prices, must parse as doubles and are shown as whole
            // numbers with grouping.
            holder.price.setText(" "+ mDecimalFormat.format(Double.parseDouble(lost_price_List.get(position))));
            holder.tw_price.setText(" "+ mDecimalFormat.format(Double.parseDouble(lost_tw_price_List.get(position))));
            holder.my.setText(" "+ mDecimalFormat.format(Double.parseDouble(lost_my_List.get(position))));
            holder.tw_my.setText(" "+ mDecimalFormat.format(Double.parseDouble(lost_tw_my_List.get(position))));
            holder.bid.setText(" "+lost_bid_List.get(position));
            holder.endtime.setText(" "+lost_endtime_List.get(position));
            holder.bid_hint.setText(lost_msg_List.get(position));
            holder.seller.setText(lost_SellerId_List.get(position));

            Glide.with(ItemFunctionActivity.this)
                    .load(lost_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id",lost_item_id_List.get(position));
                    startActivity(intent);
                }
            });

            holder.btn_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();


                    RelativeLayout layout = (RelativeLayout)dialog.findViewById(R.id.back_layout);

                    layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                    RelativeLayout layout2 = (RelativeLayout)dialog.findViewById(R.id.cancel_layout);

                    layout2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The dialog is dismissed before the delete call, so it is gone even
                            // if that call throws.
                            dialog.dismiss();
                            setDeleteLostDataInfo(lost_bca_id_List.get(position), position);

                        }
                    });

                }
            });


        }

        @Override
        public int getItemCount() {
            // Only lost_title_List is counted. The other lost lists must be at least this long.
            return lost_title_List.size();
        }
    }



}
