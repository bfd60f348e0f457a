package tw.com.telnotor.android;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemSeaSecondPayActivity extends FragmentActivity {

    private TextView order_wonprice_tw ,order_wonprice_jp, notice_sea_tax_tw, notice_sea_tax_jp
            , notice_sea_bank_tw, notice_sea_bank_jp, notice_sea_trans_tw, notice_sea_trans_jp
            ,order_servicefee, order_other, order_other_jp, notice_weight, notice_reward ;
    private RelativeLayout expand_title1;

    private TextView sea_detail_package14_tv, order_seller_discount, order_seller_discount_tv;
    private TextView order_interest, order_interest_tv;

    private String id;

    /**
     * These lists are parallel: the entries at the same index describe one row of the adapter.
     */
    private List<String> notice_PackingId_List;
    private List<String> notice_ItemId_List;
    private List<String> BoxPackingId_List;
    private List<String> notice_Img_List;
    private List<String> notice_WonPriceTW_List;
    private List<String> notice_WonPriceJP_List;
    private List<String> notice_ServiceFeeTW_List;
    private List<String> notice_system_fee_List;

    private List<String> notice_TaxTW_List;
    private List<String> notice_TaxJP_List;
    private List<String> notice_RemittanceTW_List;
    private List<String> notice_RemittanceJP_List;
    private List<String> notice_ExpressTW_List;
    private List<String> notice_ExpressJP_List;
    private List<String> notice_OtherTW_List;
    private List<String> notice_OtherJP_List;
    private List<String> notice_Weight_List;
    private List<String> notice_interest_List;
    private List<String> notice_seller_discount_List;
    private List<String> notice_TotalTW_List;
    private List<String> notice_Title_List;
    private List<String> notice_Memo_List;
    private List<String> notice_Reward_List;

    /**
     * matches() needs the whole string to match, so the input must be exactly 7 characters from
     * digits, uppercase letters, '.', '+' and '-'. "AB1.+-9" passes; "ab1.+-9" and any 8-character
     * input fail.
     */
    private boolean isValidCarrier(String carrier) {
        Pattern pattern;
        pattern = Pattern.compile("[0-9A-Z.+-]{7}$");
        Matcher matcher = pattern.matcher(carrier);
        return matcher.matches();
    }
    /**
     * Two uppercase letters followed by exactly 14 digits, 16 characters in all, such as
     * "AB12345678901234".
     */
    private boolean isValidId(String strIn) {
        Pattern pattern;
        pattern = Pattern.compile("^[A-Z]{2}[0-9]{14}$");
        Matcher matcher = pattern.matcher(strIn);
        return matcher.matches();
    }

    /**
     * 300 ms with a linear rate, the same duration as both TranslateAnimations, so the arrow turn
     * and the slide end together.
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * Builds one row per package. Each row has an always-visible header and a detail section that
     * the header toggles.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private List<Boolean> isExpanded = new ArrayList<>();

        /**
         * One collapsed flag is created per element of mList, and onBindViewHolder reads
         * isExpanded.get(position) for every position up to getItemCount(). So mList must be at
         * least as long as notice_Title_List, or binding throws IndexOutOfBoundsException.
         */
        public RecyclerViewAdapter(List<String> mList) {
            for (int i = 0; i < mList.size(); i++) {
                isExpanded.add(false);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detaillist_seapay2_data_info, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout expand_img, expand_layout;
            public AppCompatImageView img;
            public TextView notice_packing_id, notice_item_id, notice_package_id, order_wonprice_tw ,order_wonprice_jp, notice_sea_tax_tw, notice_sea_tax_jp
                    , notice_sea_bank_tw, notice_sea_bank_jp, notice_sea_trans_tw, notice_sea_trans_jp
                    ,order_servicefee, order_other, order_other_jp, notice_all, notice_weight, notice_reward;
            public TextView sea_detail_package1,sea_detail_package2, sea_detail_package3, sea_detail_package4,
                    sea_detail_package6, sea_detail_package7, sea_detail_package8, sea_detail_package9, sea_detail_package10,
                    sea_detail_package11, sea_detail_package14_tv, sea_detail_package_declare_tw;
            public EditText sea_detail_package_declare;
            public LinearLayout expand_title1;
            public ImageView notice_message;
            public TextView order_systemfee, order_systemfee_tv, order_interest, order_interest_tv, order_seller_discount, order_seller_discount_tv;

            public ViewHolder(View itemView) {
                super(itemView);

                expand_img = (RelativeLayout)itemView.findViewById(R.id.expand_img);
                expand_layout = (RelativeLayout)itemView.findViewById(R.id.expand_layout);
                img = (AppCompatImageView)itemView.findViewById(R.id.img);
                notice_packing_id = (TextView)itemView.findViewById(R.id.notice_packing_id);
                notice_item_id = (TextView)itemView.findViewById(R.id.notice_item_id);
                order_wonprice_tw = (TextView)itemView.findViewById(R.id.order_wonprice_tw);
                order_wonprice_jp = (TextView)itemView.findViewById(R.id.order_wonprice_jp);
                order_servicefee = (TextView)itemView.findViewById(R.id.order_servicefee);

                notice_sea_tax_tw = (TextView)itemView.findViewById(R.id.notice_sea_tax_tw);
                notice_sea_tax_jp = (TextView)itemView.findViewById(R.id.notice_sea_tax_jp);
                notice_sea_bank_tw = (TextView)itemView.findViewById(R.id.notice_sea_bank_tw);
                notice_sea_bank_jp = (TextView)itemView.findViewById(R.id.notice_sea_bank_jp);
                notice_sea_trans_tw = (TextView)itemView.findViewById(R.id.notice_sea_trans_tw);
                notice_sea_trans_jp = (TextView)itemView.findViewById(R.id.notice_sea_trans_jp);
                order_other = (TextView)itemView.findViewById(R.id.order_other);
                order_other_jp = (TextView)itemView.findViewById(R.id.order_other_jp);
                notice_all = (TextView)itemView.findViewById(R.id.notice_all);
                notice_reward = (TextView)itemView.findViewById(R.id.notice_reward);
                notice_message = (ImageView)itemView.findViewById(R.id.notice_message);

                notice_package_id = (TextView)itemView.findViewById(R.id.notice_package_id);
                sea_detail_package1 = (TextView)itemView.findViewById(R.id.sea_detail_package1);
                sea_detail_package2 = (TextView)itemView.findViewById(R.id.sea_detail_package2);
                sea_detail_package3 = (TextView)itemView.findViewById(R.id.sea_detail_package3);
                sea_detail_package4 = (TextView)itemView.findViewById(R.id.sea_detail_package4);
                sea_detail_package6 = (TextView)itemView.findViewById(R.id.sea_detail_package6);
                sea_detail_package7 = (TextView)itemView.findViewById(R.id.sea_detail_package7);
                sea_detail_package8 = (TextView)itemView.findViewById(R.id.sea_detail_package8);
                sea_detail_package9 = (TextView)itemView.findViewById(R.id.sea_detail_package9);
                sea_detail_package10 = (TextView)itemView.findViewById(R.id.sea_detail_package10);
                sea_detail_package11 = (TextView)itemView.findViewById(R.id.sea_detail_package11);
                sea_detail_package14_tv = (TextView)itemView.findViewById(R.id.sea_detail_package14_tv);

                sea_detail_package_declare_tw = (TextView)itemView.findViewById(R.id.sea_detail_package_declare_tw);
                sea_detail_package_declare = (EditText)itemView.findViewById(R.id.sea_detail_package_declare);
                expand_title1 = (LinearLayout)itemView.findViewById(R.id.expand_title1);

                order_systemfee_tv =  (TextView)itemView.findViewById(R.id.order_systemfee_tv);
                order_systemfee = (TextView)itemView.findViewById(R.id.order_systemfee);
                order_interest_tv =  (TextView)itemView.findViewById(R.id.order_interest_tv);
                order_interest = (TextView)itemView.findViewById(R.id.order_interest);
                notice_weight = (TextView)itemView.findViewById(R.id.notice_weight);
                order_seller_discount_tv = (TextView)itemView.findViewById(R.id.order_seller_discount_tv);
                order_seller_discount = (TextView)itemView.findViewById(R.id.order_seller_discount);

            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Slides from 10% of the layout's own height above its place down to its place. For a
            // 200px layout, that starts at -20px.
            TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f
                    ,Animation.RELATIVE_TO_SELF, 0.0f , Animation.RELATIVE_TO_SELF, -0.1f
                    , Animation.RELATIVE_TO_SELF, 0.0f );


            mShowAction.setDuration(300);
            // The reverse of mShowAction: from its place up by 10% of its own height.
            TranslateAnimation mHiddenAction = new TranslateAnimation( Animation.RELATIVE_TO_SELF,0.0f
                    ,Animation.RELATIVE_TO_SELF, 0.0f , Animation.RELATIVE_TO_SELF, 0.0f
                    , Animation.RELATIVE_TO_SELF,  -0.1f);

            mHiddenAction.setDuration(300);

            // The holder is reused across positions, so expansion state lives in isExpanded and is
            // reapplied on each bind.
            holder.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE : View.GONE); //Check state of expanded, view holder is for view and isExpanded for event.
            // 180 degrees when expanded matches the end values the click handler animates to, so a
            // rebound row shows the arrow in its settled state.
            holder.expand_img.setRotation(isExpanded.get(position) ? 180f : 0f);

            holder.expand_title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This branch reads the view's current visibility, not isExpanded. While the
                    // hide animation runs, the layout is still VISIBLE.
                    if (holder.expand_layout.getVisibility() == View.VISIBLE) {
                        final ObjectAnimator oa = createRotateAnimator(holder.expand_img, 180f, 0f);
                        oa.start();
                        // The layout becomes GONE only when the slide-up ends, so it stays visible
                        // while it animates out. The stored flag flips at once, so a rebind during
                        // the animation already sees the row as collapsed.
                        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.expand_layout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        holder.expand_layout.startAnimation(mHiddenAction);
                        isExpanded.set(position, false);
                    } else {
                        final ObjectAnimator oa = createRotateAnimator(holder.expand_img, 0f, 180f);
                        oa.start();
                        // The layout must be VISIBLE before startAnimation, or the slide-down
                        // would not be drawn.
                        holder.expand_layout.setVisibility(View.VISIBLE);
                        holder.expand_layout.startAnimation(mShowAction);
                        isExpanded.set(position, true);
                        holder.expand_layout.setNestedScrollingEnabled(false);
                    }

                }
            });

            holder.notice_packing_id.setText(notice_PackingId_List.get(position));
            holder.notice_item_id.setText(notice_ItemId_List.get(position));
            holder.notice_package_id.setText(BoxPackingId_List.get(position));
            // Values are shown exactly as stored, with a currency suffix appended. TW lists use
            // category_nt_dollar and JP lists use category_nt_dollar_jp.
            holder.order_wonprice_tw.setText(notice_WonPriceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_wonprice_jp.setText(notice_WonPriceJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.order_servicefee.setText(notice_ServiceFeeTW_List.get(position) + getString(R.string.category_nt_dollar));

            holder.notice_sea_tax_jp.setText(notice_TaxJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_tax_tw.setText(notice_TaxTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_sea_bank_jp.setText(notice_RemittanceJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_bank_tw.setText(notice_RemittanceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_sea_trans_jp.setText(notice_ExpressJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_trans_tw.setText(notice_ExpressTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_other.setText(notice_OtherTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_other_jp.setText(notice_OtherJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_all.setText(notice_TotalTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_reward.setText(notice_Reward_List.get(position) + getString(R.string.category_nt_dollar));

            // This compares against the four-letter text "null", not a Java null. A null element
            // would throw here instead.
            if(notice_Weight_List.get(position).equals("null")){
                holder.notice_weight.setText(getString(R.string.hyphen));
            }else{
                holder.notice_weight.setText(notice_Weight_List.get(position));
            }


            // Visibility is set on every bind, so a recycled holder always shows these fields.
            holder.order_systemfee_tv.setVisibility(View.VISIBLE);
            holder.order_systemfee.setVisibility(View.VISIBLE);
            holder.order_systemfee.setText(notice_system_fee_List.get(position) + getString(R.string.category_nt_dollar));

            holder.order_interest_tv.setVisibility(View.VISIBLE);
            holder.order_interest.setVisibility(View.VISIBLE);
            holder.order_interest.setText(notice_interest_List.get(position) + getString(R.string.category_nt_dollar));

            //Memo
            if(notice_Memo_List.get(position).length() > 1){
                //show image
                holder.notice_message.setVisibility(View.VISIBLE);
            }else{
                //hide image
                holder.notice_message.setVisibility(View.GONE);
            }
            // The toast shows the memo at the position captured when this row was bound.
            holder.notice_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context ctx = ItemSeaSecondPayActivity.this;
                    CharSequence text = notice_Memo_List.get(position);
                    int duration = Toast.LENGTH_LONG;

                    Toast toast = Toast.makeText(ctx, text, duration);
                    toast.show();
                }
            });


            // Only the exact text "0" hides the discount. "0.0" or "00" would still be shown. Both
            // branches set visibility so a recycled holder does not keep the previous row's state.
            if(notice_seller_discount_List.get(position).equals("0")){
                holder.order_seller_discount_tv.setVisibility(View.GONE);
                holder.order_seller_discount.setVisibility(View.GONE);
            }else{
                holder.order_seller_discount_tv.setVisibility(View.VISIBLE);
                holder.order_seller_discount.setVisibility(View.VISIBLE);
                holder.order_seller_discount.setText(notice_seller_discount_List.get(position) + getString(R.string.category_nt_dollar));
            }
            // If the image fails to load, icon_oops is shown in its place.
            Glide.with(ItemSeaSecondPayActivity.this)
                    .load(notice_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

        }


        @Override
        public int getItemCount() {
            // The row count comes from notice_Title_List alone. Every list read in
            // onBindViewHolder, and isExpanded, must have at least this many elements.
            return notice_Title_List.size();
        }
    }


}
