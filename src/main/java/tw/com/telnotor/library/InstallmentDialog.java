/*
 * A dialog anchored to the bottom of the screen that shows eight installment texts from the
 * caller, each next to a period label, and appears as soon as it is constructed. The constructor
 * stores the texts, inflates the layout, and makes the window full-width with a transparent
 * background. It then calls initView, which binds the views, sets up dismissal, fills in the texts
 * and tints them according to MainActivity.TAG_CLASS_IN. Only the values 1 and 3 change colors;
 * any other value keeps the layout's own colors.
 */
package tw.com.telnotor.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;

public class InstallmentDialog extends Dialog {
    private static final String TAG = "telnotor_debug";

    /**
     * Used only to look up color resources when tinting.
     */
    private Context context;
    /**
     * Held in fields because the views exist only after setContentView. Text N goes to
     * installment_tv_N, for N from 1 to 8.
     */
    private String installmentText1, installmentText2, installmentText3, installmentText4, installmentText5, installmentText6, installmentText7, installmentText8;
    private TextView cancel, installment_tv_1, installment_tv_2, installment_tv_3, installment_tv_4, installment_tv_5, installment_tv_6, installment_tv_7, installment_tv_8;
    private RelativeLayout ins_rl2;
    /**
     * The period labels get no text here, so their text comes from the layout. They are only
     * recolored.
     */
    private TextView period_1, period_2, period_3, period_4, period_5, period_6, period_7, period_8;

    public InstallmentDialog(Context context, String installmentText1, String installmentText2, String installmentText3, String installmentText4, String installmentText5, String installmentText6, String installmentText7, String installmentText8) {
        // The DialogBottomAnim style goes to the superclass.
        super(context, R.style.DialogBottomAnim);
        this.context = context;
        this.installmentText1 = installmentText1;
        this.installmentText2 = installmentText2;
        this.installmentText3 = installmentText3;
        this.installmentText4 = installmentText4;
        this.installmentText5 = installmentText5;
        this.installmentText6 = installmentText6;
        this.installmentText7 = installmentText7;
        this.installmentText8 = installmentText8;

        // The layout must be inflated before initView, because findViewById on a dialog searches
        // only the inflated content.
        setContentView(R.layout.installment_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width matches the screen and height wraps the content, so together with BOTTOM gravity
        // the dialog spans the screen's full width along its bottom edge.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);//屬性在底部.
        // Texts and colors are set before show, so the dialog never appears half-filled.
        // Constructing it is enough to display it.
        initView();
        show();
    }

    private void initView() {
        ins_rl2 = findViewById(R.id.ins_rl2);
        cancel = findViewById(R.id.cancel);
        //---內容-------
        installment_tv_1 = findViewById(R.id.installment_tv_1);
        installment_tv_2 = findViewById(R.id.installment_tv_2);
        installment_tv_3 = findViewById(R.id.installment_tv_3);
        installment_tv_4 = findViewById(R.id.installment_tv_4);
        installment_tv_5 = findViewById(R.id.installment_tv_5);
        installment_tv_6 = findViewById(R.id.installment_tv_6);
        installment_tv_7 = findViewById(R.id.installment_tv_7);
        installment_tv_8 = findViewById(R.id.installment_tv_8);
        //------期數------
        period_1 = findViewById(R.id.period_1);
        period_2 = findViewById(R.id.period_2);
        period_3 = findViewById(R.id.period_3);
        period_4 = findViewById(R.id.period_4);
        period_5 = findViewById(R.id.period_5);
        period_6 = findViewById(R.id.period_6);
        period_7 = findViewById(R.id.period_7);
        period_8 = findViewById(R.id.period_8);

        // Both ins_rl2 and cancel only dismiss the dialog. No choice is passed back to the caller.
        ins_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // TextView.setText(null) shows empty text, so a null argument leaves that row blank.
        installment_tv_1.setText(installmentText1);
        installment_tv_2.setText(installmentText2);
        installment_tv_3.setText(installmentText3);
        installment_tv_4.setText(installmentText4);
        installment_tv_5.setText(installmentText5);
        installment_tv_6.setText(installmentText6);
        installment_tv_7.setText(installmentText7);
        installment_tv_8.setText(installmentText8);
        //---紅色-----------------
        if (MainActivity.TAG_CLASS_IN == 1) {
            installment_tv_1.setTextColor(context.getResources().getColor(R.color.red15));
            installment_tv_2.setTextColor(context.getResources().getColor(R.color.red15));
            installment_tv_3.setTextColor(context.getResources().getColor(R.color.red15));
            installment_tv_4.setTextColor(context.getResources().getColor(R.color.red15));
            installment_tv_5.setTextColor(context.getResources().getColor(R.color.red15));
            installment_tv_6.setTextColor(context.getResources().getColor(R.color.red15));
            installment_tv_7.setTextColor(context.getResources().getColor(R.color.red15));
            installment_tv_8.setTextColor(context.getResources().getColor(R.color.red15));
            period_1.setTextColor(context.getResources().getColor(R.color.red15));
            period_2.setTextColor(context.getResources().getColor(R.color.red15));
            period_3.setTextColor(context.getResources().getColor(R.color.red15));
            period_4.setTextColor(context.getResources().getColor(R.color.red15));
            period_5.setTextColor(context.getResources().getColor(R.color.red15));
            period_6.setTextColor(context.getResources().getColor(R.color.red15));
            period_7.setTextColor(context.getResources().getColor(R.color.red15));
            period_8.setTextColor(context.getResources().getColor(R.color.red15));
        } else if (MainActivity.TAG_CLASS_IN == 3) {
            installment_tv_1.setTextColor(context.getResources().getColor(R.color.event_color21));
            installment_tv_2.setTextColor(context.getResources().getColor(R.color.event_color21));
            installment_tv_3.setTextColor(context.getResources().getColor(R.color.event_color21));
            installment_tv_4.setTextColor(context.getResources().getColor(R.color.event_color21));
            installment_tv_5.setTextColor(context.getResources().getColor(R.color.event_color21));
            installment_tv_6.setTextColor(context.getResources().getColor(R.color.event_color21));
            installment_tv_7.setTextColor(context.getResources().getColor(R.color.event_color21));
            installment_tv_8.setTextColor(context.getResources().getColor(R.color.event_color21));
            period_1.setTextColor(context.getResources().getColor(R.color.event_color21));
            period_2.setTextColor(context.getResources().getColor(R.color.event_color21));
            period_3.setTextColor(context.getResources().getColor(R.color.event_color21));
            period_4.setTextColor(context.getResources().getColor(R.color.event_color21));
            period_5.setTextColor(context.getResources().getColor(R.color.event_color21));
            period_6.setTextColor(context.getResources().getColor(R.color.event_color21));
            period_7.setTextColor(context.getResources().getColor(R.color.event_color21));
            period_8.setTextColor(context.getResources().getColor(R.color.event_color21));
        }
    }


}
