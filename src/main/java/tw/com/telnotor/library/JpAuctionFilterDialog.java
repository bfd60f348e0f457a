/*
 * Shows a filter sheet anchored to the bottom of the screen for an auction search, and hands the
 * chosen filters back through FilterListener. The constructor stores the incoming filter strings,
 * inflates the layout, wires the click handlers in initView, paints the incoming values onto the
 * controls in checkAllFilter and then shows itself. Each choice is held only as the text color of
 * its TextView: text_watchlist8 with the orange background means selected, and q_gray52 with the
 * gray background means not selected. On confirm, saveAllFilter reads those colors back into the
 * string fields, which are passed to the listener before the dialog closes.
 */
package tw.com.telnotor.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import tw.com.telnotor.android.R;

/**
 * The caller hears back only through the confirm button; closing by back or any other dismiss
 * sends nothing to the listener.
 */
public class JpAuctionFilterDialog extends Dialog {

    /**
     * Used to resolve the two marker colors for every selection check and restyle, so both colors
     * must resolve to different values for the toggles to tell states apart.
     */
    private Context context;

    private RelativeLayout back;
    private TextView clear_all, seller_type_personal, seller_type_store, item_status_new, item_status_old,
            range_by_bid, range_by_buy;
    private EditText price_min, price_max;
    private Switch is_new_switch;
    private Button sure_button;

    /**
     * Carry the filter from the constructor to confirm. The values the code recognises are "" or
     * "personal"/"store", "" or "new"/"old", "" or "bidPrice"/"buyPrice", "1"/"0" and raw price
     * text. Only saveAllFilter overwrites them.
     */
    private String sellerType, itemStatus, priceRangeBy, priceMax, priceMin, isNewArrival, hasFixedPrice;

    public interface FilterListener {
        /**
         * This dialog always passes true for savefilter, and hasFixedPrice is forwarded exactly as
         * received because no control here edits it.
         */
        void setFilter(String sellerType, String itemStatus, String priceRangeBy, String priceMax, String priceMin,
                       String isNewArrival, String hasFixedPrice, Boolean savefilter);
    }

    private FilterListener filterListener;
    /**
     * Every string argument must be non-null, because checkAllFilter calls equals and length on
     * each of them.
     */
    public JpAuctionFilterDialog(Context context, String sellerType, String itemStatus, String priceRangeBy, String priceMax, String priceMin,
                                 String isNewArrival, String hasFixedPrice, FilterListener filterListener) {
        super(context);
        this.context = context;
        this.filterListener = filterListener;
        this.sellerType = sellerType;
        this.itemStatus = itemStatus;
        this.priceRangeBy = priceRangeBy;
        this.priceMax = priceMax;
        this.priceMin = priceMin;
        this.isNewArrival = isNewArrival;
        this.hasFixedPrice = hasFixedPrice;
        // The layout has to be set before initView, since findViewById only finds views in the
        // inflated content.
        setContentView(R.layout.jpauction_filter_dialog);
        // The transparent window background lets the layout's own shapes show, and full width with
        // bottom gravity makes the dialog sit as a sheet along the bottom edge.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        initView();
        // Needs the views found by initView, so it must come after it.
        checkAllFilter();
        // Showing from the constructor means callers only need to construct the dialog.
        show();
    }

    private void initView(){
        back = (RelativeLayout) findViewById(R.id.back);
        clear_all = (TextView) findViewById(R.id.clear_all);

        seller_type_personal = (TextView) findViewById(R.id.seller_type_personal);
        seller_type_store = (TextView) findViewById(R.id.seller_type_store);
        item_status_new = (TextView) findViewById(R.id.item_status_new);
        item_status_old = (TextView) findViewById(R.id.item_status_old);
        range_by_bid = (TextView) findViewById(R.id.range_by_bid);
        range_by_buy = (TextView) findViewById(R.id.range_by_buy);

        price_min = (EditText) findViewById(R.id.price_min);
        price_max = (EditText) findViewById(R.id.price_max);

        is_new_switch = (Switch) findViewById(R.id.is_new_switch);

        sure_button = (Button) findViewById(R.id.sure_button);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without saveAllFilter or the listener, so any edits made in the sheet are
                // discarded.
                dismiss();
            }
        });

        //personal
        seller_type_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as an optional radio pair. If this button is gray, it becomes selected and
                // its partner is forced gray. If it is already selected, it returns to gray and
                // the partner is left as it is. So at most one of the pair is selected, and both
                // may be unselected. A text color matching neither resource leaves both buttons
                // unchanged.
                if(seller_type_personal.getCurrentTextColor() == ContextCompat.getColor(context, R.color.q_gray52)){
                    seller_type_personal.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    seller_type_personal.setBackgroundResource(R.drawable.corners_bg_orange);

                    seller_type_store.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    seller_type_store.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else if(seller_type_personal.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8)){
                    seller_type_personal.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    seller_type_personal.setBackgroundResource(R.drawable.corners_bg_gray3);
                }
            }
        });

        //store
        seller_type_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same toggle as the personal button, with the roles of the pair swapped.
                if(seller_type_store.getCurrentTextColor() == ContextCompat.getColor(context, R.color.q_gray52)){
                    seller_type_store.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    seller_type_store.setBackgroundResource(R.drawable.corners_bg_orange);

                    seller_type_personal.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    seller_type_personal.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else if(seller_type_store.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8)){
                    seller_type_store.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    seller_type_store.setBackgroundResource(R.drawable.corners_bg_gray3);
                }
            }
        });

        //status_new
        item_status_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same optional radio toggle, applied to the item condition pair.
                if(item_status_new.getCurrentTextColor() == ContextCompat.getColor(context, R.color.q_gray52)){
                    item_status_new.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    item_status_new.setBackgroundResource(R.drawable.corners_bg_orange);

                    item_status_old.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    item_status_old.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else if(item_status_new.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8)){
                    item_status_new.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    item_status_new.setBackgroundResource(R.drawable.corners_bg_gray3);
                }
            }
        });

        //status_old
        item_status_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the new-condition toggle for the old-condition button.
                if(item_status_old.getCurrentTextColor() == ContextCompat.getColor(context, R.color.q_gray52)){
                    item_status_old.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    item_status_old.setBackgroundResource(R.drawable.corners_bg_orange);

                    item_status_new.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    item_status_new.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else if(item_status_old.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8)){
                    item_status_old.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    item_status_old.setBackgroundResource(R.drawable.corners_bg_gray3);
                }
            }
        });

        //range by bid
        range_by_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same toggle for the price type pair. Selecting either button here makes a
                // price entry mandatory on confirm.
                if(range_by_bid.getCurrentTextColor() == ContextCompat.getColor(context, R.color.q_gray52)){
                    range_by_bid.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    range_by_bid.setBackgroundResource(R.drawable.corners_bg_orange);

                    range_by_buy.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    range_by_buy.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else if(range_by_bid.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8)){
                    range_by_bid.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    range_by_bid.setBackgroundResource(R.drawable.corners_bg_gray3);
                }
            }
        });

        //range by buy
        range_by_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the bid toggle for the buy-price button.
                if(range_by_buy.getCurrentTextColor() == ContextCompat.getColor(context, R.color.q_gray52)){
                    range_by_buy.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    range_by_buy.setBackgroundResource(R.drawable.corners_bg_orange);

                    range_by_bid.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    range_by_bid.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else if(range_by_buy.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8)){
                    range_by_buy.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    range_by_buy.setBackgroundResource(R.drawable.corners_bg_gray3);
                }
            }
        });

        //clear all
        clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets only what is on screen; the string fields keep their values until
                // confirm, so pressing back after clearing leaves the caller's filter untouched.
                seller_type_personal.setTextColor(context.getResources().getColor(R.color.q_gray52));
                seller_type_personal.setBackgroundResource(R.drawable.corners_bg_gray3);

                seller_type_store.setTextColor(context.getResources().getColor(R.color.q_gray52));
                seller_type_store.setBackgroundResource(R.drawable.corners_bg_gray3);

                item_status_new.setTextColor(context.getResources().getColor(R.color.q_gray52));
                item_status_new.setBackgroundResource(R.drawable.corners_bg_gray3);

                item_status_old.setTextColor(context.getResources().getColor(R.color.q_gray52));
                item_status_old.setBackgroundResource(R.drawable.corners_bg_gray3);

                range_by_bid.setTextColor(context.getResources().getColor(R.color.q_gray52));
                range_by_bid.setBackgroundResource(R.drawable.corners_bg_gray3);

                range_by_buy.setTextColor(context.getResources().getColor(R.color.q_gray52));
                range_by_buy.setBackgroundResource(R.drawable.corners_bg_gray3);

                is_new_switch.setChecked(false);

                price_min.setText("");
                price_max.setText("");
            }
        });

        //確定
        sure_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A price type with no price is refused. For example, with bid selected and both
                // boxes empty, the toast shows and the dialog stays open; entering only a maximum
                // of 500 passes. With neither price type selected, empty price boxes are accepted.
                if((range_by_bid.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8)||
                        range_by_buy.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8))
                        && (price_max.getText().toString().length() == 0 && price_min.getText().toString().length() == 0)){
                    // The toast asks the user to enter a highest or lowest price.
                    Toast.makeText(context, "請輸入最高價或最低價", Toast.LENGTH_SHORT).show();

                }else{
                    // Must run before the listener call, so that the fields hold what is on screen
                    // rather than the values given to the constructor.
                    saveAllFilter();
                    filterListener.setFilter(sellerType, itemStatus, priceRangeBy, priceMax, priceMin,
                            isNewArrival, hasFixedPrice, true);
                    dismiss();
                }
            }
        });
    }

    /**
     * Paints each incoming value onto its pair. An empty string grays both buttons. A recognised
     * value selects only its own button and leaves the partner as the layout drew it. Any other
     * value changes nothing for that pair.
     */
    private void checkAllFilter(){
        //賣家類型
        if(sellerType.equals("")){
            //none
            seller_type_personal.setTextColor(context.getResources().getColor(R.color.q_gray52));
            // Both grays are set explicitly, so an empty value always shows the pair unselected,
            // whatever the layout's defaults are.
            seller_type_personal.setBackgroundResource(R.drawable.corners_bg_gray3);

            seller_type_store.setTextColor(context.getResources().getColor(R.color.q_gray52));
            seller_type_store.setBackgroundResource(R.drawable.corners_bg_gray3);
        }else if(sellerType.equals("personal")){
            //personal
            seller_type_personal.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
            seller_type_personal.setBackgroundResource(R.drawable.corners_bg_orange);
        }else if(sellerType.equals("store")){
            //store
            seller_type_store.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
            seller_type_store.setBackgroundResource(R.drawable.corners_bg_orange);
        }

        //商品狀態
        if(itemStatus.equals("")){
            //none
            item_status_new.setTextColor(context.getResources().getColor(R.color.q_gray52));
            item_status_new.setBackgroundResource(R.drawable.corners_bg_gray3);

            item_status_old.setTextColor(context.getResources().getColor(R.color.q_gray52));
            item_status_old.setBackgroundResource(R.drawable.corners_bg_gray3);
        }else if(itemStatus.equals("new")){
            //new
            item_status_new.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
            item_status_new.setBackgroundResource(R.drawable.corners_bg_orange);
        }else if(itemStatus.equals("old")){
            //old
            item_status_old.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
            item_status_old.setBackgroundResource(R.drawable.corners_bg_orange);
        }

        //價格類型 bidPrice / buyPrice
        if(priceRangeBy.equals("")){
            //none
            range_by_bid.setTextColor(context.getResources().getColor(R.color.q_gray52));
            range_by_bid.setBackgroundResource(R.drawable.corners_bg_gray3);

            range_by_buy.setTextColor(context.getResources().getColor(R.color.q_gray52));
            range_by_buy.setBackgroundResource(R.drawable.corners_bg_gray3);
        }else if(priceRangeBy.equals("bidPrice")){
            //bid
            range_by_bid.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
            // Only the bid button is restyled here, so the buy button must already be gray in the
            // layout for the pair to read as a single choice.
            range_by_bid.setBackgroundResource(R.drawable.corners_bg_orange);

        }else if(priceRangeBy.equals("buyPrice")){
            //buy
            range_by_buy.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
            range_by_buy.setBackgroundResource(R.drawable.corners_bg_orange);
        }

        //新品 開關
        if(isNewArrival.equals("1")){
            // Values other than "1" and "0" leave the switch in whatever state the layout gave it.
            is_new_switch.setChecked(true);
        }else if(isNewArrival.equals("0")){
            is_new_switch.setChecked(false);
        }

        // Both branches leave the box showing priceMin exactly, whether it is empty or not.
        if(priceMin.length() == 0){
            //空字串
            price_min.setText("");
        }else if(priceMin.length() > 0){
            price_min.setText(priceMin);
        }

        if(priceMax.length() == 0){
            price_max.setText("");
        }else if(priceMax.length() > 0){
            price_max.setText(priceMax);
        }



    }

    /**
     * Reverses checkAllFilter by reading the colors back. If both buttons of a pair are gray the
     * value is "", otherwise the first button showing text_watchlist8 decides. For example, with
     * personal gray and store orange, the both-gray test fails, the personal test fails, and the
     * result is "store". If a pair shows a color that is neither marker, its field keeps its
     * previous value.
     */
    private void saveAllFilter(){

        //賣家類型
        if(seller_type_personal.getCurrentTextColor() == ContextCompat.getColor(context, R.color.q_gray52)&&
                seller_type_store.getCurrentTextColor() == ContextCompat.getColor(context, R.color.q_gray52)){
            //無選擇
            sellerType = "";
        }else if(seller_type_personal.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8)){
            //personal
            sellerType = "personal";

        }else if(seller_type_store.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8)){
            //store
            sellerType = "store";
        }

        //商品狀態
        if(item_status_new.getCurrentTextColor() == ContextCompat.getColor(context, R.color.q_gray52)&&
                item_status_old.getCurrentTextColor() == ContextCompat.getColor(context, R.color.q_gray52)){
            //無選擇
            itemStatus = "";
        }else if(item_status_new.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8)){
            //new
            itemStatus = "new";

        }else if(item_status_old.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8)){
            //old
            itemStatus = "old";
        }

        //價格類型
        if(range_by_bid.getCurrentTextColor() == ContextCompat.getColor(context, R.color.q_gray52)&&
                range_by_buy.getCurrentTextColor() == ContextCompat.getColor(context, R.color.q_gray52)){
            //無選擇
            priceRangeBy = "";
        }else if(range_by_bid.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8)){
            //bid
            priceRangeBy = "bidPrice";

        }else if(range_by_buy.getCurrentTextColor() == ContextCompat.getColor(context, R.color.text_watchlist8)){
            //buy
            priceRangeBy = "buyPrice";
        }

        //新品 開關
        if(is_new_switch.isChecked() == true){
            // The switch only ever produces "1" or "0", so an incoming value outside these is
            // replaced on confirm.
            isNewArrival = "1";
        }else{
            isNewArrival = "0";
        }

        // Prices are taken as the typed text with no numeric check, and an empty box yields "".
        // Whether min is below max is not compared.
        priceMax = price_max.getText().toString();
        priceMin = price_min.getText().toString();
    }
}
