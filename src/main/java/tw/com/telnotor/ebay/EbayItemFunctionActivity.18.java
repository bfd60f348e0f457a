package tw.com.telnotor.ebay;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;
import tw.com.telnotor.android.R;

public class EbayItemFunctionActivity extends AppCompatActivity {

    /**
     * Parallel lists indexed by adapter position. Each must be at least as long as won_Title_List,
     * which sets the item count.
     */
    private List<String> won_Title_List,won_pic_List,won_ItemId_List,won_BcaId_List;
    private List<String> won_WonPirceTw_List,won_repackage_List,won_State_List,won_StateMsg_List;
    private List<String> won_WonPirce_List,won_PackingId_List,won_TimeLeft_List,won_Img_List,won_pay_time_List,won_state_number_List;
    /**
     * Holds the checked state of each won row. It must be exactly as long as won_Title_List,
     * because bind reads it and the check listener writes it by position.
     */
    private List<Boolean> won_checkbox;

    /**
     * Parallel lists for the done adapter, indexed like wondone_Title_List.
     */
    private List<String> wondone_Img_List,wondone_SellerId_List,wondone_WonTime_List,wondone_Title_List;
    private List<String> wondone_WonPirceTw_List,wondone_WonPirce_List,wondone_PackingId_List,wondone_ItemId_List,wondone_BcaId_List;
    /**
     * Shared by the won and done adapters. Its pattern drops fractions and groups thousands with
     * commas.
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    /**
     * When true, done rows tell the detail screen they are history and do not open the item page.
     */
    private boolean isHistoryData = false;

    /**
     * Parallel lists for the lost adapter, indexed like lost_title_List.
     */
    private List<String> lost_title_List,lost_msg_List,lost_my_List, lost_seller_List,lost_endtime_List;
    private List<String> lost_price_List, lost_bca_id_List, lost_item_id_List,lost_img_List;

    private String id;
    private Dialog dialog;

    /**
     * Shows won items from the won_ lists. Each row's hint, buttons, checkbox and notice layouts
     * depend on that row's state strings.
     */
    private class RecyclerViewAdapter_Won extends RecyclerView.Adapter<RecyclerViewAdapter_Won.ViewHolder> {

        public RecyclerViewAdapter_Won() {}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebay_bid_wonlist_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, final int position) {

            vh.title.setText(won_Title_List.get(position));
            vh.wonlist_hint.setText(won_StateMsg_List.get(position));

            // cancel orders
            if (won_StateMsg_List.get(position).equals(getString(R.string.abandon))){
                vh.wonlist_hint.setTextColor(getResources().getColor(R.color.red2));
                vh.img_bottom.setVisibility(View.VISIBLE);
                vh.img_left.setVisibility(View.VISIBLE);
                vh.img_right.setVisibility(View.VISIBLE);
                vh.cb.setVisibility(View.GONE);
                vh.btn_detail.setVisibility(View.GONE);
                vh.btn_write.setVisibility(View.GONE);
            }else {
                vh.wonlist_hint.setTextColor(getResources().getColor(R.color.text_watchlist2));
                vh.img_bottom.setVisibility(View.GONE);
                vh.img_left.setVisibility(View.GONE);
                vh.img_right.setVisibility(View.GONE);
                vh.cb.setVisibility(View.VISIBLE);
                vh.btn_detail.setVisibility(View.VISIBLE);
                vh.btn_write.setVisibility(View.VISIBLE);
            }

            vh.price.setText(won_WonPirce_List.get(position));
            // Parsed as a double and grouped with no decimals, so "12345.6" shows as "12,346". A
            // non-numeric string throws out of onBindViewHolder because nothing here catches it.
            vh.tw_price.setText(mDecimalFormat.format(Double.parseDouble(won_WonPirceTw_List.get(position))));

            vh.btn_detail.setText(won_PackingId_List.get(position));

            // A time left of "0" switches the label and shows the payment time instead of a
            // countdown.
            if (won_TimeLeft_List.get(position).equals("0")){
                vh.time_tv.setText(getString(R.string.bid_wonlist_time));
                vh.time.setText(won_pay_time_List.get(position));
            }else {
                vh.time_tv.setText(getString(R.string.ebay_time_left));
                vh.time.setText(won_TimeLeft_List.get(position));
            }

            // An absent packing id arrives as the literal text "null", not a Java null. Only that
            // exact string hides relativeLayout2_1.
            if (won_PackingId_List.get(position).equals("null")){
                vh.relativeLayout2_1.setVisibility(View.GONE);
            }else {
                vh.relativeLayout2_1.setVisibility(View.VISIBLE);
                vh.packing_id.setText(won_PackingId_List.get(position));
            }

            // Clear the old listener before setChecked. A recycled holder still carries the
            // listener from its previous row, and setChecked would otherwise write this row's
            // state into won_checkbox at that old position.
            vh.cb.setOnCheckedChangeListener(null);
            if (won_checkbox.get(position)){
                vh.cb.setChecked(true);
            }else {
                vh.cb.setChecked(false);
            }

            vh.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is captured at bind time, so this writes the flag for the row as it
                    // was bound, not the holder's current adapter position.
                    won_checkbox.set(position,isChecked);
                }
            });

            // A value of "1" marks a repackaged item. Any other value, including empty, hides the
            // mark.
            if (won_repackage_List.get(position).equals("1")){
                vh.imv_check.setVisibility(View.VISIBLE);
            }else {
                vh.imv_check.setVisibility(View.GONE);
            }

            // A value of "1" enables the appraisal entry, which opens the appraisal screen for
            // this row's item id.
            if (won_pic_List.get(position).equals("1")){
                vh.imv_camera.setVisibility(View.VISIBLE);
                vh.appraisalApply.setVisibility(View.VISIBLE);
                vh.appraisalApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemAppraisalActivity.class);
                        intent.putExtra("item_id",won_ItemId_List.get(position));
                        startActivity(intent);
                    }
                });
            }else {
                vh.imv_camera.setVisibility(View.GONE);
                vh.appraisalApply.setVisibility(View.GONE);
            }

            // 判斷是否隱藏分裝驗貨須知
            if (won_repackage_List.get(position).equals("1") || won_pic_List.get(position).equals("1")){
                vh.relativeLayout2_2.setVisibility(View.VISIBLE);
            }else {
                vh.relativeLayout2_2.setVisibility(View.GONE);
            }

            // If the image fails to load, icon_oops is shown in its place.
            Glide.with(EbayItemFunctionActivity.this)
                    .load(won_Img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(vh.img);

            // This runs after the abandon block, so it sets the final visibility of btn_detail and
            // btn_write. The nested check keeps btn_detail hidden for abandoned rows.
            if (won_State_List.get(position).equals("true")){
                vh.btn_detail.setVisibility(View.GONE);
                vh.btn_write.setVisibility(View.VISIBLE);
            }else {
                vh.btn_detail.setVisibility(View.VISIBLE);
                vh.btn_write.setVisibility(View.GONE);
                if (won_StateMsg_List.get(position).equals(getString(R.string.abandon))){
                    vh.btn_detail.setVisibility(View.GONE);
                }
            }

            try {
                // Only state numbers 201 to 205 make the row selectable and hide
                // relativeLayout2_3. A non-numeric or null value throws here and is swallowed, so
                // neither cb nor relativeLayout2_3 is touched for this binding.
                if (Integer.valueOf(won_state_number_List.get(position)) > 200 && Integer.valueOf(won_state_number_List.get(position)) < 206 ){
                    vh.cb.setEnabled(true);
                    vh.relativeLayout2_3.setVisibility(View.GONE);
                }else {
                    vh.cb.setEnabled(false);
                    vh.relativeLayout2_3.setVisibility(View.VISIBLE);
                    vh.relativeLayout2_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The hint toast appears only for 206 and above. A disabled row at 200
                            // or below shows relativeLayout2_3, but clicking it does nothing.
                            if (Integer.valueOf(won_state_number_List.get(position)) >= 206){
                                Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.ebay_bid_wonlist_check_hint7), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }catch (Exception e){
            }


            // btn_detail and btn_write are given listeners on every row, even when hidden. Only
            // the visible one can be tapped.
            vh.btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemDetailListActivity.class);
                    intent.putExtra("bca_id",won_BcaId_List.get(position));
                    intent.putExtra("packing_id",won_PackingId_List.get(position));
                    startActivity(intent);
                }
            });

            vh.btn_write.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemBidWoneOrderActivity.class);
                    intent.putExtra("bca_id",won_BcaId_List.get(position));
                    intent.putExtra("PackingId",won_PackingId_List.get(position));
                    startActivity(intent);
                }
            });

            vh.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id",won_ItemId_List.get(position));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The won_ title list alone decides the row count. Every other won_ list is read at
            // the same positions.
            return won_Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title,wonlist_hint,price,tw_price,time,transport,space,time_tv,packing_id,appraisalApply;
            public RelativeLayout relayout,relativeLayout2,relativeLayout2_1,relativeLayout2_2,relativeLayout2_3,relativeLayout3,relativeLayout4;
            public ImageView img,imv_check,imv_camera,img_left,img_right,img_bottom;
            public AppCompatButton btn_detail,btn_write;
            public CheckBox cb;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                wonlist_hint = (TextView) view.findViewById(R.id.wonlist_hint);
                price = (TextView) view.findViewById(R.id.price);
                tw_price = (TextView) view.findViewById(R.id.tw_price);
                time = (TextView) view.findViewById(R.id.time);
                transport = (TextView) view.findViewById(R.id.transport);
                relayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                img = (ImageView) view.findViewById(R.id.img);
                btn_detail = (AppCompatButton) view.findViewById(R.id.btn_detail);
                btn_write = (AppCompatButton) view.findViewById(R.id.btn_write);
                imv_check = (ImageView) view.findViewById(R.id.imv_check);
                imv_camera = (ImageView) view.findViewById(R.id.imv_camera);
                relativeLayout2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
                relativeLayout2_1 = (RelativeLayout) view.findViewById(R.id.relativeLayout2_1);
                relativeLayout3 = (RelativeLayout) view.findViewById(R.id.relativeLayout3);
                relativeLayout4 = (RelativeLayout) view.findViewById(R.id.relativeLayout4);
                space = (TextView) view.findViewById(R.id.space);
                time_tv = (TextView) view.findViewById(R.id.time_tv);
                packing_id = (TextView) view.findViewById(R.id.packing_id);
                appraisalApply = (TextView) view.findViewById(R.id.appraisalApply);
                relativeLayout2_2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2_2);
                relativeLayout2_3 = (RelativeLayout) view.findViewById(R.id.relativeLayout2_3);
                cb = (CheckBox) view.findViewById(R.id.cb);
                img_bottom = (ImageView) view.findViewById(R.id.img_bottom);
                img_left = (ImageView) view.findViewById(R.id.img_left);
                img_right = (ImageView) view.findViewById(R.id.img_right);
            }
        }
    }

    /**
     * Shows lost bids from the lost_ lists. Each row can be removed after confirming in a dialog.
     */
    private class RecyclerViewAdapter_Lost extends RecyclerView.Adapter<RecyclerViewAdapter_Lost.ViewHolder> {

        public RecyclerViewAdapter_Lost() {}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebay_bid_lostlist_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, final int position) {

            vh.title.setText(lost_title_List.get(position));
            vh.price.setText(lost_price_List.get(position));
            vh.my.setText(lost_my_List.get(position));
            vh.seller.setText(lost_seller_List.get(position));
            vh.endtime.setText(lost_endtime_List.get(position));
            vh.bid_hint.setText(lost_msg_List.get(position));
            Glide.with(EbayItemFunctionActivity.this)
                    .load(lost_img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(vh.img);

            vh.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id",lost_item_id_List.get(position));
                    startActivity(intent);
                }
            });

            vh.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This local dialog hides the field of the same name. It is final so the inner
                    // listeners can dismiss it.
                    final Dialog dialog;
                    dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    // A transparent window background lets the dialog layout supply its own shape
                    // instead of the default frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    // back_layout only closes the dialog.
                    RelativeLayout backLayout = (RelativeLayout)dialog.findViewById(R.id.back_layout);
                    backLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Despite its id, cancel_layout confirms the deletion.
                    RelativeLayout cancelLayout = (RelativeLayout)dialog.findViewById(R.id.cancel_layout);
                    cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // delete
                            dialog.dismiss();

                            // Passes both the bca id and the row position captured at bind time.
                            setDeleteLostDataInfo(lost_bca_id_List.get(position),position);
                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            // The lost title list sets the row count. The other lost_ lists are read at the same
            // positions.
            return lost_title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title,price,bid_hint,my,bid,endtime,seller;
            public RelativeLayout relayout;
            public ImageView img,delete;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                img = (ImageView) view.findViewById(R.id.img);
                relayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                price = (TextView) view.findViewById(R.id.price);
                bid_hint = (TextView) view.findViewById(R.id.bid_hint);
                my = (TextView) view.findViewById(R.id.buy);
                bid = (TextView) view.findViewById(R.id.bid);
                endtime = (TextView) view.findViewById(R.id.to_end);
                delete = (ImageView) view.findViewById(R.id.delete);
                seller = (TextView) view.findViewById(R.id.seller);
            }
        }
    }

    /**
     * Shows finished won items from the wondone_ lists. Navigation depends on isHistoryData.
     */
    private class RecyclerViewAdapter_Done extends RecyclerView.Adapter<RecyclerViewAdapter_Done.ViewHolder> {

        public RecyclerViewAdapter_Done() {}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebay_bid_wondone_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, final int position) {

            vh.title.setText(wondone_Title_List.get(position));
            vh.seller.setText(wondone_SellerId_List.get(position));
            vh.price.setText(wondone_WonPirce_List.get(position));
            // Same formatting as the won list: "12345.6" becomes "12,346". Non-numeric text
            // throws.
            vh.tw_price.setText(mDecimalFormat.format(Double.parseDouble(wondone_WonPirceTw_List.get(position))));
            vh.time.setText(wondone_WonTime_List.get(position));
            Glide.with(EbayItemFunctionActivity.this)
                    .load(wondone_Img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(vh.img);

            vh.btn_sel.setText(wondone_PackingId_List.get(position));
            vh.btn_sel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemDetailListActivity.class);
                    intent.putExtra("bca_id",wondone_BcaId_List.get(position));
                    intent.putExtra("packing_id",wondone_PackingId_List.get(position));

                    // The flag is always put, as true or false, so the detail screen receives an
                    // explicit value either way.
                    if (isHistoryData){
                        intent.putExtra("isHistoryData",true);
                    }else {
                        intent.putExtra("isHistoryData",false);
                    }
                    startActivity(intent);
                }
            });

            vh.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // History rows have no item page to open, so a tap does nothing.
                    if (!isHistoryData){
                        Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                        intent.putExtra("item_id",wondone_ItemId_List.get(position));
                        startActivity(intent);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The wondone title list sets the row count for all wondone_ lists.
            return wondone_Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title,price,tw_price,time,seller;
            public RelativeLayout relayout;
            public ImageView img;
            public AppCompatButton btn_sel;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                price = (TextView) view.findViewById(R.id.price);
                tw_price = (TextView) view.findViewById(R.id.tw_price);
                time = (TextView) view.findViewById(R.id.time);
                relayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                img = (ImageView) view.findViewById(R.id.img);
                btn_sel = (AppCompatButton) view.findViewById(R.id.btn_sel);
                seller = (TextView) view.findViewById(R.id.seller);
            }
        }
    }

}
