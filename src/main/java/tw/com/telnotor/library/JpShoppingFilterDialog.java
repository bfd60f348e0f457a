/*
 * Shows a bottom-anchored filter sheet where the user picks a seller type, an item status and a
 * price range, then returns the chosen values through FilterListener. The constructor stores the
 * caller's current filter strings and inflates the layout. It then runs initView to find and wire
 * every button, and checkAllFilter to highlight buttons and fill the price fields from those
 * strings, before showing itself. Taps edit the dialog's own copies of sellerType and itemStatus
 * and recolour buttons at once, but the price fields are read only when the confirm button is
 * pressed. jpCategoryClass decides which option rows are visible and how itemStatus is encoded,
 * and the listener hears nothing until confirmation.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tw.com.telnotor.android.R;

/**
 * Constructing an instance is enough to display it, since the constructor ends with show();
 * callers need no separate show call.
 */
public class JpShoppingFilterDialog extends Dialog {

    private static final String TAG = "telnotor_debug";

    /**
     * Used only to fetch the colours from resources when buttons are repainted.
     */
    private Context context;
    private String id;
    /**
     * Called at most once, from the confirm button; the back and clear-all handlers never call it.
     */
    private FilterListener filterListener;

    /**
     * Working copies of the caller's filter, changed by taps and by clear-all. All four must be
     * non-null, because the code calls equals, contains or length on them with no null check, and
     * an empty string means no choice.
     */
    private String sellerType;
    /**
     * The format follows jpCategoryClass. For "1" it is "new", "old" or "", and for "2" it is
     * "new" or "". For "3" it is a string of the digits 1 to 6, one per selected mercari_ button,
     * in the order they were tapped.
     */
    private String itemStatus;
    private String priceMax;
    private String priceMin;
    /**
     * Compared with "0" to "3" in initView, checkAllFilter and clear-all. Any other value skips
     * the visibility changes and all item-status highlighting, but seller-type and price handling
     * still run.
     */
    private String jpCategoryClass;

    private RelativeLayout back;
    private TextView clear_all;
    private TextView seller_type_personal;
    private TextView seller_type_store;
    private TextView jdshopping_new;
    private TextView jdshopping_old;
    private TextView mercari_1;
    private TextView mercari_2;
    private TextView mercari_3;
    private TextView mercari_4;
    private TextView mercari_5;
    private TextView mercari_6;
    private TextView rakuma_new;
    private EditText price_max;
    private EditText price_min;
    private Button sure_button;

    /**
     * Option rows whose visibility initView sets from jpCategoryClass; only one item-status row is
     * ever made visible at a time.
     */
    private LinearLayout jdshopping_itemstatus_ly;
    private LinearLayout seller_type_ly;
    private LinearLayout mercari_itemstatus_ly;
    private LinearLayout rakuma_itemstatus_ly;

    /**
     * sellerType and itemStatus arrive in the formats kept by the handlers, and both prices are
     * the raw text of the fields. isFilter is always true when this class calls it.
     */
    public interface FilterListener{
        void setFilter(String sellerType, String itemStatus, String priceMax,String priceMin,Boolean isFilter);
    }

    /**
     * All string arguments must be non-null, and empty strings stand for no selection.
     * setContentView has to come before initView, because findViewById only finds views after the
     * layout is inflated.
     */
    public JpShoppingFilterDialog(Context context ,String jpCategoryClass,String sellerType,String itemStatus,String priceMax,String priceMin, FilterListener filterListener) {
        super(context);
        this.context = context;
        this.jpCategoryClass = jpCategoryClass;
        this.sellerType=sellerType;
        this.itemStatus=itemStatus;
        this.priceMax=priceMax;
        this.priceMin=priceMin;
        this.filterListener = filterListener;
        setContentView(R.layout.jpshopping_filter_dialog);
        // A transparent window background, full width with wrap-content height, and bottom gravity
        // together make the dialog sit along the bottom edge of the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        initView();
        // Must follow initView. It paints the views that initView looks up, and it normalises
        // sellerType and itemStatus so the click handlers later see values they recognise.
        checkAllFilter();
        show();
    }
    /**
     * Looks up every view, shows only the option rows that fit jpCategoryClass, and attaches a
     * click handler to each button. It changes no filter value itself; that is left to the
     * handlers and checkAllFilter.
     */
    private void initView(){
        seller_type_ly=findViewById(R.id.seller_type_ly);
        mercari_itemstatus_ly=findViewById(R.id.mercari_itemstatus_ly);
        jdshopping_itemstatus_ly=findViewById(R.id.jdshopping_itemstatus_ly);
        rakuma_itemstatus_ly=findViewById(R.id.rakuma_itemstatus_ly);
        // The seller-type row is visible only for "3". Item status shows no row for "0", the
        // jdshopping_ row for "1", the rakuma_ row for "2" and the mercari_ row for "3".
        if (jpCategoryClass.equals("0")){
            seller_type_ly.setVisibility(View.GONE);
            mercari_itemstatus_ly.setVisibility(View.GONE);
            jdshopping_itemstatus_ly.setVisibility(View.GONE);
            rakuma_itemstatus_ly.setVisibility(View.GONE);
        }else if (jpCategoryClass.equals("1")){
            seller_type_ly.setVisibility(View.GONE);
            mercari_itemstatus_ly.setVisibility(View.GONE);
            jdshopping_itemstatus_ly.setVisibility(View.VISIBLE);
            rakuma_itemstatus_ly.setVisibility(View.GONE);
        }else if (jpCategoryClass.equals("2")){
            seller_type_ly.setVisibility(View.GONE);
            mercari_itemstatus_ly.setVisibility(View.GONE);
            jdshopping_itemstatus_ly.setVisibility(View.GONE);
            rakuma_itemstatus_ly.setVisibility(View.VISIBLE);
        }else if (jpCategoryClass.equals("3")){
            seller_type_ly.setVisibility(View.VISIBLE);
            mercari_itemstatus_ly.setVisibility(View.VISIBLE);
            jdshopping_itemstatus_ly.setVisibility(View.GONE);
            rakuma_itemstatus_ly.setVisibility(View.GONE);

        }
        back=findViewById(R.id.back);
        clear_all=findViewById(R.id.clear_all);
        seller_type_personal=findViewById(R.id.seller_type_personal);
        seller_type_store=findViewById(R.id.seller_type_store);
        price_min=findViewById(R.id.price_min);
        price_max=findViewById(R.id.price_max);
        sure_button=findViewById(R.id.sure_button);
        mercari_1=findViewById(R.id.mercari_1);
        mercari_2=findViewById(R.id.mercari_2);
        mercari_3=findViewById(R.id.mercari_3);
        mercari_4=findViewById(R.id.mercari_4);
        mercari_5=findViewById(R.id.mercari_5);
        mercari_6=findViewById(R.id.mercari_6);
        jdshopping_new=findViewById(R.id.jdshopping_new);
        jdshopping_old=findViewById(R.id.jdshopping_old);
        rakuma_new=findViewById(R.id.rakuma_new);
        // Back closes without calling the listener, so any taps made here are dropped. The
        // caller's own strings were never changed, since only this dialog's fields are reassigned.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The two seller-type buttons act as one optional choice. sellerType is only ever "",
        // "personal" or "store". Tapping the selected button clears the choice; tapping the other
        // one moves the highlight.
        seller_type_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or "store" value selects personal and greys store, because only one
                // seller type can be on. A value outside the three known ones would match neither
                // branch, which is why checkAllFilter normalises it first.
                if (sellerType.equals("")||sellerType.equals("store")){
                    sellerType="personal";
                    // text_watchlist8 with corners_bg_orange marks a selected button, and q_gray52
                    // with corners_bg_gray3 marks an unselected one. Every handler in this class
                    // and checkAllFilter use these same pairs.
                    seller_type_personal.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    seller_type_personal.setBackgroundResource(R.drawable.corners_bg_orange);
                    seller_type_store.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    seller_type_store.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else if (sellerType.equals("personal")){
                    sellerType="";
                    seller_type_personal.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    seller_type_personal.setBackgroundResource(R.drawable.corners_bg_gray3);
                }
            }
        });
        seller_type_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sellerType.equals("")||sellerType.equals("personal")){
                    sellerType="store";
                    seller_type_store.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    seller_type_store.setBackgroundResource(R.drawable.corners_bg_orange);
                    seller_type_personal.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    seller_type_personal.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else if (sellerType.equals("store")){
                    sellerType="";
                    seller_type_store.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    seller_type_store.setBackgroundResource(R.drawable.corners_bg_gray3);
                }
            }
        });
        // Each mercari_ button toggles its own digit in itemStatus, so several can be on at once.
        // For example, from "", tapping 3 then 1 gives "31", and tapping 3 again gives "1".
        // replace removes every copy of the digit, so a status that arrives with a repeated digit
        // is still cleared in one tap.
        mercari_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStatus.contains("1")){
                    itemStatus=itemStatus.replace("1","");
                    mercari_1.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    mercari_1.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else {
                    itemStatus=itemStatus+"1";
                    mercari_1.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    mercari_1.setBackgroundResource(R.drawable.corners_bg_orange);

                }
            }
        });
        // Same toggle as mercari_1 but for the digit "2"; the handlers for mercari_3 to mercari_6
        // follow the same pattern with their own digits.
        mercari_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStatus.contains("2")){
                    itemStatus=itemStatus.replace("2","");
                    mercari_2.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    mercari_2.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else {
                    itemStatus=itemStatus+"2";
                    mercari_2.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    mercari_2.setBackgroundResource(R.drawable.corners_bg_orange);

                }            }
        });
        mercari_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStatus.contains("3")){
                    itemStatus=itemStatus.replace("3","");
                    mercari_3.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    mercari_3.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else {
                    itemStatus=itemStatus+"3";
                    mercari_3.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    mercari_3.setBackgroundResource(R.drawable.corners_bg_orange);

                }            }
        });
        mercari_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStatus.contains("4")){
                    itemStatus=itemStatus.replace("4","");
                    mercari_4.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    mercari_4.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else {
                    itemStatus=itemStatus+"4";
                    mercari_4.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    mercari_4.setBackgroundResource(R.drawable.corners_bg_orange);

                }            }
        });
        mercari_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStatus.contains("5")){
                    itemStatus=itemStatus.replace("5","");
                    mercari_5.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    mercari_5.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else {
                    itemStatus=itemStatus+"5";
                    mercari_5.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    mercari_5.setBackgroundResource(R.drawable.corners_bg_orange);

                }            }
        });
        mercari_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStatus.contains("6")){
                    itemStatus=itemStatus.replace("6","");
                    mercari_6.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    mercari_6.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else {
                    itemStatus=itemStatus+"6";
                    mercari_6.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    mercari_6.setBackgroundResource(R.drawable.corners_bg_orange);

                }
            }
        });
        // The jdshopping_ pair works as one optional choice, like seller type: itemStatus moves
        // among "new", "old" and "". Any other value matches neither branch, so the tap changes
        // nothing.
        jdshopping_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStatus.equals("")||itemStatus.equals("old")){
                    itemStatus="new";
                    jdshopping_new.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    jdshopping_new.setBackgroundResource(R.drawable.corners_bg_orange);
                    jdshopping_old.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    jdshopping_old.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else if (itemStatus.equals("new")){
                    itemStatus="";
                    jdshopping_new.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    jdshopping_new.setBackgroundResource(R.drawable.corners_bg_gray3);
                }

            }
        });
        jdshopping_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStatus.equals("")||itemStatus.equals("new")){
                    itemStatus="old";
                    jdshopping_old.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    jdshopping_old.setBackgroundResource(R.drawable.corners_bg_orange);
                    jdshopping_new.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    jdshopping_new.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else if (itemStatus.equals("old")){
                    itemStatus="";
                    jdshopping_old.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    jdshopping_old.setBackgroundResource(R.drawable.corners_bg_gray3);
                }
            }
        });
        // rakuma_new is a single on/off switch. For example, "" becomes "new" with its highlight,
        // and a second tap returns it to "" and grey.
        rakuma_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStatus.equals("")){
                    itemStatus="new";
                    rakuma_new.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                    rakuma_new.setBackgroundResource(R.drawable.corners_bg_orange);
                }else if (itemStatus.equals("new")){
                    itemStatus="";
                    rakuma_new.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    rakuma_new.setBackgroundResource(R.drawable.corners_bg_gray3);
                }
            }
        });

        // Resets all four working copies and both text fields. It greys the seller-type buttons
        // plus only the item-status buttons of the current class, since only that row is visible.
        // It neither closes the dialog nor notifies the listener, so the emptied values reach the
        // caller only if confirm is pressed afterwards.
        clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sellerType="";
                itemStatus="";
                priceMax="";
                priceMin="";
                price_max.setText("");
                price_min.setText("");
                seller_type_store.setTextColor(context.getResources().getColor(R.color.q_gray52));
                seller_type_store.setBackgroundResource(R.drawable.corners_bg_gray3);
                seller_type_personal.setTextColor(context.getResources().getColor(R.color.q_gray52));
                seller_type_personal.setBackgroundResource(R.drawable.corners_bg_gray3);
                if (jpCategoryClass.equals("1")){
                    jdshopping_new.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    jdshopping_new.setBackgroundResource(R.drawable.corners_bg_gray3);
                    jdshopping_old.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    jdshopping_old.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else if (jpCategoryClass.equals("2")){
                    rakuma_new.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    rakuma_new.setBackgroundResource(R.drawable.corners_bg_gray3);
                }else if (jpCategoryClass.equals("3")){
                    mercari_1.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    mercari_1.setBackgroundResource(R.drawable.corners_bg_gray3);
                    mercari_2.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    mercari_2.setBackgroundResource(R.drawable.corners_bg_gray3);
                    mercari_3.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    mercari_3.setBackgroundResource(R.drawable.corners_bg_gray3);
                    mercari_4.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    mercari_4.setBackgroundResource(R.drawable.corners_bg_gray3);
                    mercari_5.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    mercari_5.setBackgroundResource(R.drawable.corners_bg_gray3);
                    mercari_6.setTextColor(context.getResources().getColor(R.color.q_gray52));
                    mercari_6.setBackgroundResource(R.drawable.corners_bg_gray3);
                }

            }
        });
        // Typed prices live only in the EditTexts until this point. They are read here and passed
        // on as unparsed strings, possibly empty, together with the working copies, and then the
        // dialog closes.
        sure_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceMax=price_max.getText().toString();
                priceMin=price_min.getText().toString();
                filterListener.setFilter(sellerType,itemStatus,priceMax,priceMin,true);
                dismiss();

            }
        });
    }

    /**
     * Paints the starting state from the caller's values. An unrecognised sellerType is turned
     * into "" and both seller buttons are greyed, so a later tap lands in a branch the handlers
     * cover.
     */
    private void checkAllFilter(){
        if (sellerType.equals("personal")){
            sellerType="personal";
            seller_type_personal.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
            seller_type_personal.setBackgroundResource(R.drawable.corners_bg_orange);
        }else if (sellerType.equals("store")){
            sellerType="store";
            seller_type_store.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
            seller_type_store.setBackgroundResource(R.drawable.corners_bg_orange);
        }else{
            sellerType="";
            seller_type_store.setTextColor(context.getResources().getColor(R.color.q_gray52));
            seller_type_store.setBackgroundResource(R.drawable.corners_bg_gray3);
            seller_type_personal.setTextColor(context.getResources().getColor(R.color.q_gray52));
            seller_type_personal.setBackgroundResource(R.drawable.corners_bg_gray3);
        }
        if (jpCategoryClass.equals("1")){
            if (itemStatus.equals("new")){
                itemStatus="new";
                jdshopping_new.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                jdshopping_new.setBackgroundResource(R.drawable.corners_bg_orange);
            }else if (itemStatus.equals("old")){
                itemStatus="old";
                jdshopping_old.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                jdshopping_old.setBackgroundResource(R.drawable.corners_bg_orange);
            }else{
                // An unknown status, such as a digit string, becomes "" here. The jdshopping_
                // handlers only recognise "", "new" and "old", so this lets them act on the first
                // tap.
                itemStatus="";
                jdshopping_new.setTextColor(context.getResources().getColor(R.color.q_gray52));
                jdshopping_new.setBackgroundResource(R.drawable.corners_bg_gray3);
                jdshopping_old.setTextColor(context.getResources().getColor(R.color.q_gray52));
                jdshopping_old.setBackgroundResource(R.drawable.corners_bg_gray3);
            }
        }
        if (jpCategoryClass.equals("2")){
            if (itemStatus.equals("new")){
                itemStatus="new";
                rakuma_new.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                rakuma_new.setBackgroundResource(R.drawable.corners_bg_orange);
            }else{
                // Anything but "new" becomes "", the only other value rakuma_new's handler
                // recognises.
                itemStatus="";
                rakuma_new.setTextColor(context.getResources().getColor(R.color.q_gray52));
                rakuma_new.setBackgroundResource(R.drawable.corners_bg_gray3);
            }
        }
        // For "3" itemStatus is kept as given, and each digit 1 to 6 it contains lights its
        // button. For example, "25" lights mercari_2 and mercari_5; unlit buttons keep whatever
        // look the layout gives them.
        if (jpCategoryClass.equals("3")){
            if (itemStatus.contains("1")){
                mercari_1.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                mercari_1.setBackgroundResource(R.drawable.corners_bg_orange);
            }
            if (itemStatus.contains("2")){
                mercari_2.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                mercari_2.setBackgroundResource(R.drawable.corners_bg_orange);
            }
            if (itemStatus.contains("3")){
                mercari_3.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                mercari_3.setBackgroundResource(R.drawable.corners_bg_orange);
            }
            if (itemStatus.contains("4")){
                mercari_4.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                mercari_4.setBackgroundResource(R.drawable.corners_bg_orange);
            }
            if (itemStatus.contains("5")){
                mercari_5.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                mercari_5.setBackgroundResource(R.drawable.corners_bg_orange);
            }
            if (itemStatus.contains("6")){
                mercari_6.setTextColor(context.getResources().getColor(R.color.text_watchlist8));
                mercari_6.setBackgroundResource(R.drawable.corners_bg_orange);
            }
        }
        // Both branches together just copy priceMin into the field, so an empty string leaves it
        // blank.
        if (priceMin.length()==0){
            price_min.setText("");
        }else if (priceMin.length()>0){
            price_min.setText(priceMin);
        }
        // priceMax is shown the same way. Neither price is checked for being numeric or for min
        // not exceeding max.
        if (priceMax.length()==0){
            price_max.setText("");
        }else if (priceMax.length()>0){
            price_max.setText(priceMax);
        }

    }



}
