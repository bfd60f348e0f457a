/*
 * Builds an order-progress panel inside a host container by appending one of two inflated step
 * lists: a nine-step bid flow or an eight-step shopping flow. Each Add method first binds the
 * list's views into shared fields. It then paints the steps reached so far from a numeric state
 * code and wires each step title to open its detail panel, with only one panel open at a time. It
 * also wires underlined hint texts to open help pages in an in-app web view. setSeaState rewrites
 * hints on the already bound bid list, so it needs AddBidProcessView to have run first.
 */
package tw.com.telnotor.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;

/**
 * Holds every view of the most recently inflated step list in instance fields instead of locals.
 * The state painters and setSeaState can reach those views without being handed the list. Both Add
 * methods write to the same fields, so each call replaces the references the previous call left.
 * The anonymous click listeners read these fields when a click happens, not when they are
 * registered, so they act on whatever views the fields point to at that moment.
 */
public class OrderProcess {
    
    /**
     * The numbered layouts are the expandable detail panels under steps one to nine, toggled by
     * the step title listeners. process_linear is the host container that receives each inflated
     * list. It is kept for the object's lifetime and never cleared here, so each Add call adds
     * another list below the earlier ones.
     */
    private LinearLayout process_layout1, process_layout2, process_layout3, process_layout4, process_layout5, process_layout6, process_layout7, process_layout8, process_layout9, process_linear;
    /**
     * Companion containers for steps two to nine, shown and hidden together with the detail panel
     * of the same number. Step one has no such companion, so its listener toggles only its own
     * panel.
     */
    private RelativeLayout process_long_line_layout2, process_long_line_layout3, process_long_line_layout4, process_long_line_layout5, 
            process_long_line_layout6, process_long_line_layout7, process_long_line_layout8, process_long_line_layout9;
    /**
     * Step title texts. They are the click targets for expanding a step, and the state painters
     * recolor and bolden them once the order has reached that step.
     */
    private TextView process_tv1, process_tv2, process_tv3, process_tv4, process_tv5, process_tv6, process_tv7, process_tv8, process_tv9;
    /**
     * Underlined help hints, named by step and position within the step. Not every hint exists in
     * both layouts: the bid method binds nineteen of them and the shopping method thirteen. A
     * field the current method does not look up keeps whatever an earlier call stored in it, or
     * stays null.
     */
    private TextView hint1_1, hint1_2, hint1_3, hint2_1, hint2_2, hint3_1, hint4_1, hint5_1, hint5_2, hint5_3, hint6_1, hint6_2, hint6_3,
            hint7_1, hint7_2, hint7_3, hint8_1, hint8_2, hint8_3, hint9_1, hint9_2;
    /**
     * Step marker images. The state painters swap their background to the "now" drawable of the
     * current flow for each step reached.
     */
    private ImageView process_imv1, process_imv2, process_imv3, process_imv4, process_imv5, process_imv6, process_imv7, process_imv8, process_imv9;
    /**
     * Short line views exist only for steps two to nine. Whenever step n from two upward is
     * reached, line n is recolored together with that step's title and marker.
     */
    private AppCompatImageView process_line2, process_line3, process_line4, process_line5, process_line6, process_line7, process_line8, process_line9;
    /**
     * Long line views are numbered two to nine like the short ones. Each is recolored alongside
     * the short line of the same number whenever that step is reached.
     */
    private AppCompatImageView process_long_line2, process_long_line3, process_long_line4, process_long_line5, process_long_line6, process_long_line7, process_long_line8, process_long_line9;
    /**
     * Supplies the layout inflater and the color and drawable resources, and starts the help web
     * view activities. Every listener closure holds it, so it stays referenced for as long as the
     * inflated views and their listeners live.
     */
    private Activity activity;

    /**
     * Only stores the host activity and container; nothing is inflated or attached until one of
     * the Add methods runs.
     */
    public OrderProcess(Activity activity, LinearLayout process_linear) {
        this.activity = activity;
        this.process_linear = process_linear;
    }

    /**
     * Inflates the nine-step bid list and binds all of its views into the shared fields. It then
     * paints progress for state, wires the step toggles and the help hints, and appends the list
     * to the container. Because painting and wiring run before the final addView, the list is
     * fully configured when it becomes part of the container.
     */
    public void AddBidProcessView(String state) {
        // Inflating with a null parent returns the root of the layout unattached. Its layout
        // attributes are not turned into parent-specific params here, so the container's addView
        // at the end supplies default params.
        View list = activity.getLayoutInflater().inflate(R.layout.yahoo_process, null);
        // Every view that setBidState or a listener touches must be bound before setBidState runs;
        // otherwise those fields would be null, or would still point at an earlier list.
        process_tv1 = list.findViewById(R.id.process_tv1);
        process_tv2 = list.findViewById(R.id.process_tv2);
        process_tv3 = list.findViewById(R.id.process_tv3);
        process_tv4 = list.findViewById(R.id.process_tv4);
        process_tv5 = list.findViewById(R.id.process_tv5);
        process_tv6 = list.findViewById(R.id.process_tv6);
        process_tv7 = list.findViewById(R.id.process_tv7);
        process_tv8 = list.findViewById(R.id.process_tv8);
        process_tv9 = list.findViewById(R.id.process_tv9);

        process_imv1 = list.findViewById(R.id.process_imv1);
        process_imv2 = list.findViewById(R.id.process_imv2);
        process_imv3 = list.findViewById(R.id.process_imv3);
        process_imv4 = list.findViewById(R.id.process_imv4);
        process_imv5 = list.findViewById(R.id.process_imv5);
        process_imv6 = list.findViewById(R.id.process_imv6);
        process_imv7 = list.findViewById(R.id.process_imv7);
        process_imv8 = list.findViewById(R.id.process_imv8);
        process_imv9 = list.findViewById(R.id.process_imv9);

        // hint7_2 and hint7_3 are not looked up here, so in the bid flow step seven has only the
        // single hint hint7_1.
        hint1_1 = list.findViewById(R.id.hint1_1);
        hint1_2 = list.findViewById(R.id.hint1_2);
        hint1_3 = list.findViewById(R.id.hint1_3);
        hint2_1 = list.findViewById(R.id.hint2_1);
        hint2_2 = list.findViewById(R.id.hint2_2);
        hint3_1 = list.findViewById(R.id.hint3_1);
        hint4_1 = list.findViewById(R.id.hint4_1);
        hint5_1 = list.findViewById(R.id.hint5_1);
        hint5_2 = list.findViewById(R.id.hint5_2);
        hint5_3 = list.findViewById(R.id.hint5_3);
        hint6_1 = list.findViewById(R.id.hint6_1);
        hint6_2 = list.findViewById(R.id.hint6_2);
        hint6_3 = list.findViewById(R.id.hint6_3);
        hint7_1 = list.findViewById(R.id.hint7_1);
        hint8_1 = list.findViewById(R.id.hint8_1);
        hint8_2 = list.findViewById(R.id.hint8_2);
        hint8_3 = list.findViewById(R.id.hint8_3);
        hint9_1 = list.findViewById(R.id.hint9_1);
        hint9_2 = list.findViewById(R.id.hint9_2);

        // Paint.setFlags replaces the entire flag set rather than adding one flag, so after this
        // call only underlining is on. Any flags the layout had, anti-aliasing included, are
        // cleared. That is why the anti-alias calls below must come after all of these; swapping
        // the two blocks would leave the hints underlined but not anti-aliased.
        hint1_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint1_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint1_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint2_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint2_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint3_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint4_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint5_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint5_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint5_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint6_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint6_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint6_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint7_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint8_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint8_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint8_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint9_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint9_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //去除鋸齒
        hint1_1.getPaint().setAntiAlias(true);
        hint1_2.getPaint().setAntiAlias(true);
        hint1_3.getPaint().setAntiAlias(true);
        hint2_1.getPaint().setAntiAlias(true);
        hint2_2.getPaint().setAntiAlias(true);
        hint3_1.getPaint().setAntiAlias(true);
        hint4_1.getPaint().setAntiAlias(true);
        hint5_1.getPaint().setAntiAlias(true);
        hint5_2.getPaint().setAntiAlias(true);
        hint5_3.getPaint().setAntiAlias(true);
        hint6_1.getPaint().setAntiAlias(true);
        hint6_2.getPaint().setAntiAlias(true);
        hint6_3.getPaint().setAntiAlias(true);
        hint7_1.getPaint().setAntiAlias(true);
        hint8_1.getPaint().setAntiAlias(true);
        hint8_2.getPaint().setAntiAlias(true);
        hint8_3.getPaint().setAntiAlias(true);
        hint9_1.getPaint().setAntiAlias(true);
        hint9_2.getPaint().setAntiAlias(true);

        // Step one has a detail panel but no long-line companion, which is why the lookups start
        // pairing panel and long-line container only from step two.
        process_layout1 = list.findViewById(R.id.process_layout1);
        process_layout2 = list.findViewById(R.id.process_layout2);
        process_long_line_layout2 = list.findViewById(R.id.process_long_line_layout2);
        process_layout3 = list.findViewById(R.id.process_layout3);
        process_long_line_layout3 = list.findViewById(R.id.process_long_line_layout3);
        process_layout4 = list.findViewById(R.id.process_layout4);
        process_long_line_layout4 = list.findViewById(R.id.process_long_line_layout4);
        process_layout5 = list.findViewById(R.id.process_layout5);
        process_long_line_layout5 = list.findViewById(R.id.process_long_line_layout5);
        process_layout6 = list.findViewById(R.id.process_layout6);
        process_long_line_layout6 = list.findViewById(R.id.process_long_line_layout6);
        process_layout7 = list.findViewById(R.id.process_layout7);
        process_long_line_layout7 = list.findViewById(R.id.process_long_line_layout7);
        process_layout8 = list.findViewById(R.id.process_layout8);
        process_long_line_layout8 = list.findViewById(R.id.process_long_line_layout8);
        process_layout9 = list.findViewById(R.id.process_layout9);
        process_long_line_layout9 = list.findViewById(R.id.process_long_line_layout9);

        // Short and long lines two to nine are bound here so that setBidState can recolor any of
        // them up to step nine for state "48".
        process_line2 = list.findViewById(R.id.process_line2);
        process_line3 = list.findViewById(R.id.process_line3);
        process_line4 = list.findViewById(R.id.process_line4);
        process_line5 = list.findViewById(R.id.process_line5);
        process_line6 = list.findViewById(R.id.process_line6);
        process_line7 = list.findViewById(R.id.process_line7);
        process_line8 = list.findViewById(R.id.process_line8);
        process_line9 = list.findViewById(R.id.process_line9);

        process_long_line2 = list.findViewById(R.id.process_long_line2);
        process_long_line3 = list.findViewById(R.id.process_long_line3);
        process_long_line4 = list.findViewById(R.id.process_long_line4);
        process_long_line5 = list.findViewById(R.id.process_long_line5);
        process_long_line6 = list.findViewById(R.id.process_long_line6);
        process_long_line7 = list.findViewById(R.id.process_long_line7);
        process_long_line8 = list.findViewById(R.id.process_long_line8);
        process_long_line9 = list.findViewById(R.id.process_long_line9);

        // Painting happens on the freshly bound fields and before any click listener exists. This
        // only changes colors, type faces and marker backgrounds; it does not open any detail
        // panel.
        setBidState(state);

        // Step one toggle: a visible panel is simply hidden, while a hidden one is shown and every
        // other panel and long-line container is hidden. At most one step stays expanded.
        process_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing touches only panel one because step one has no long-line container.
                // Other panels are left as they are; after any opening click they are already
                // hidden.
                if(process_layout1.getVisibility() == View.VISIBLE){
                    process_layout1.setVisibility(View.GONE);
                }else{
                    // Opening hides panels two to nine together with their long-line containers.
                    // For example, if step four was open, this click hides panel four and
                    // long-line container four and shows panel one.
                    process_layout1.setVisibility(View.VISIBLE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                    process_layout9.setVisibility(View.GONE);
                    process_long_line_layout9.setVisibility(View.GONE);
                }

            }
        });

        // Step two toggle. Unlike step one, its panel is paired with long-line container two, and
        // both are shown or hidden together.
        process_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides only this step's pair and leaves everything else as it was, so
                // a second click on an open step two leaves no panel open.
                if(process_layout2.getVisibility() == View.VISIBLE){
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                }else{
                    // Expanding shows pair two and hides panel one and pairs three to nine. Only
                    // the calls for step two set VISIBLE, so the earlier accordion state does not
                    // matter.
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.VISIBLE);
                    process_long_line_layout2.setVisibility(View.VISIBLE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                    process_layout9.setVisibility(View.GONE);
                    process_long_line_layout9.setVisibility(View.GONE);
                }
            }
        });

        // Step three toggle with the same shape: collapse hides pair three; expand shows pair
        // three and hides panel one and pairs two and four to nine.
        process_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout3.getVisibility() == View.VISIBLE){
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.VISIBLE);
                    process_long_line_layout3.setVisibility(View.VISIBLE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                    process_layout9.setVisibility(View.GONE);
                    process_long_line_layout9.setVisibility(View.GONE);
                }
            }
        });

        // Step four toggle. For example, clicking it while step seven is open hides pair seven
        // along with all the others and leaves only pair four visible.
        process_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout4.getVisibility() == View.VISIBLE){
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.VISIBLE);
                    process_long_line_layout4.setVisibility(View.VISIBLE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                    process_layout9.setVisibility(View.GONE);
                    process_long_line_layout9.setVisibility(View.GONE);
                }
            }
        });

        // Step five toggle; the VISIBLE calls sit between the hiding of pair four and pair six, so
        // the sequence stays ordered by step number.
        process_tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout5.getVisibility() == View.VISIBLE){
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.VISIBLE);
                    process_long_line_layout5.setVisibility(View.VISIBLE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                    process_layout9.setVisibility(View.GONE);
                    process_long_line_layout9.setVisibility(View.GONE);
                }
            }
        });

        // Step six toggle. Any change to the number of steps has to be made in all nine listeners,
        // because each one names every other panel explicitly.
        process_tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout6.getVisibility() == View.VISIBLE){
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.VISIBLE);
                    process_long_line_layout6.setVisibility(View.VISIBLE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                    process_layout9.setVisibility(View.GONE);
                    process_long_line_layout9.setVisibility(View.GONE);
                }
            }
        });

        // Step seven toggle: collapse hides pair seven only; expand shows pair seven and hides
        // panel one and pairs two to six, eight and nine.
        process_tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout7.getVisibility() == View.VISIBLE){
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.VISIBLE);
                    process_long_line_layout7.setVisibility(View.VISIBLE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                    process_layout9.setVisibility(View.GONE);
                    process_long_line_layout9.setVisibility(View.GONE);
                }
            }
        });

        // Step eight toggle, following the same collapse-own-pair or expand-and-hide-the-rest rule
        // as the steps before it.
        process_tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout8.getVisibility() == View.VISIBLE){
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.VISIBLE);
                    process_long_line_layout8.setVisibility(View.VISIBLE);
                    process_layout9.setVisibility(View.GONE);
                    process_long_line_layout9.setVisibility(View.GONE);
                }
            }
        });

        // Step nine toggle. It exists only in the bid flow; the shopping method registers toggles
        // for steps one to eight.
        process_tv9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout9.getVisibility() == View.VISIBLE){
                    process_layout9.setVisibility(View.GONE);
                    process_long_line_layout9.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                    process_layout9.setVisibility(View.VISIBLE);
                    process_long_line_layout9.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each help hint builds an explicit intent for the in-app web view activity and passes the
        // target address in the "url" extra. The address is the configured domain followed by the
        // help path and a page parameter. Pressing back returns to the activity that hosts this
        // panel.
        hint1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                // The address is concatenated at click time, so a domain that BaseConfig returns
                // differently later is picked up without re-inflating the list.
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201001");
                activity.startActivity(intent);
            }
        });

        hint1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=301001");
                activity.startActivity(intent);
            }
        });

        hint1_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=301016");
                activity.startActivity(intent);
            }
        });

        // hint2_1, hint3_1, hint4_1 and hint5_3 in the bid flow all open the same help page;
        // changing one target does not change the others.
        hint2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=301002");
                activity.startActivity(intent);
            }
        });

        // hint2_2 and hint9_2 point to the same page, and the shopping flow reuses that page for
        // its own hint2_2 and hint8_2.
        hint2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=402000");
                activity.startActivity(intent);
            }
        });

        // Step three's single hint shares its page with hint2_1.
        hint3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=301002");
                activity.startActivity(intent);
            }
        });

        hint4_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=301002");
                activity.startActivity(intent);
            }
        });

        // Step five has three hints; its first two open pages of their own, and its third shares
        // the page used by hint2_1.
        hint5_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=198");
                activity.startActivity(intent);
            }
        });

        hint5_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201011");
                activity.startActivity(intent);
            }
        });

        hint5_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=301002");
                activity.startActivity(intent);
            }
        });

        // Only hint6_1 gets a listener in the bid flow. hint6_2 and hint6_3 are bound and
        // underlined but receive click handlers only when setSeaState runs.
        hint6_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=102009");
                activity.startActivity(intent);
            }
        });
        
        // In the bid flow hint7_1 is the only hint of step seven; setSeaState later replaces its
        // text and its target page.
        hint7_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=102010");
                activity.startActivity(intent);
            }
        });

        // Step eight's three hints open separate pages. setSeaState repoints hint8_1 to an outside
        // web page and hides the other two.
        hint8_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                activity.startActivity(intent);
            }
        });

        hint8_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=200");
                activity.startActivity(intent);
            }
        });

        hint8_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=305006");
                activity.startActivity(intent);
            }
        });

        // Step nine has two hints. setSeaState hides hint9_2 and leaves hint9_1 with this target.
        hint9_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=301015");
                activity.startActivity(intent);
            }
        });

        hint9_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=402000");
                activity.startActivity(intent);
            }
        });
        // Appended after all configuration. Each call adds one more list at the end of the
        // container and removes nothing that is already there.
        process_linear.addView(list);
    }

    /**
     * Inflates the eight-step shopping list and binds its views into the same shared fields the
     * bid method uses. It paints progress with the shopping colors, wires toggles for steps one to
     * eight and thirteen help hints, and appends the list to the container. Panel nine and
     * long-line container nine, along with line nine and long line nine, are not looked up here.
     */
    public void AddShoppingProcessView(String state) {
        // Uses the same null-parent inflation as the bid method, so the container's addView
        // supplies the layout params.
        View list = activity.getLayoutInflater().inflate(R.layout.shopping_process, null);
        process_tv1 = list.findViewById(R.id.process_tv1);
        process_tv2 = list.findViewById(R.id.process_tv2);
        process_tv3 = list.findViewById(R.id.process_tv3);
        process_tv4 = list.findViewById(R.id.process_tv4);
        process_tv5 = list.findViewById(R.id.process_tv5);
        process_tv6 = list.findViewById(R.id.process_tv6);
        process_tv7 = list.findViewById(R.id.process_tv7);
        // Title nine and marker nine are looked up even though no toggle is wired for them and
        // setShopState never paints step nine.
        process_tv8 = list.findViewById(R.id.process_tv8);
        process_tv9 = list.findViewById(R.id.process_tv9);

        process_imv1 = list.findViewById(R.id.process_imv1);
        process_imv2 = list.findViewById(R.id.process_imv2);
        process_imv3 = list.findViewById(R.id.process_imv3);
        process_imv4 = list.findViewById(R.id.process_imv4);
        process_imv5 = list.findViewById(R.id.process_imv5);
        process_imv6 = list.findViewById(R.id.process_imv6);
        process_imv7 = list.findViewById(R.id.process_imv7);
        process_imv8 = list.findViewById(R.id.process_imv8);
        process_imv9 = list.findViewById(R.id.process_imv9);

        // The shopping flow has no step-three hints, while step seven has three (hint7_1 to
        // hint7_3). The bid flow has one step-three hint and a single step-seven hint.
        hint1_1 = list.findViewById(R.id.hint1_1);
        hint1_2 = list.findViewById(R.id.hint1_2);
        hint1_3 = list.findViewById(R.id.hint1_3);
        hint2_1 = list.findViewById(R.id.hint2_1);
        hint2_2 = list.findViewById(R.id.hint2_2);
        hint4_1 = list.findViewById(R.id.hint4_1);
        hint5_1 = list.findViewById(R.id.hint5_1);
        hint6_1 = list.findViewById(R.id.hint6_1);
        hint7_1 = list.findViewById(R.id.hint7_1);
        hint7_2 = list.findViewById(R.id.hint7_2);
        hint7_3 = list.findViewById(R.id.hint7_3);
        hint8_1 = list.findViewById(R.id.hint8_1);
        hint8_2 = list.findViewById(R.id.hint8_2);

        // As in the bid method, setFlags wipes all other paint flags, so the anti-alias calls must
        // follow this block for the thirteen shopping hints.
        hint1_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint1_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint1_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint2_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint2_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint4_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint5_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint6_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint7_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint7_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint7_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint8_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint8_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //去除鋸齒
        hint1_1.getPaint().setAntiAlias(true);
        hint1_2.getPaint().setAntiAlias(true);
        hint1_3.getPaint().setAntiAlias(true);
        hint2_1.getPaint().setAntiAlias(true);
        hint2_2.getPaint().setAntiAlias(true);
        hint4_1.getPaint().setAntiAlias(true);
        hint5_1.getPaint().setAntiAlias(true);
        hint6_1.getPaint().setAntiAlias(true);
        hint7_1.getPaint().setAntiAlias(true);
        hint7_2.getPaint().setAntiAlias(true);
        hint7_3.getPaint().setAntiAlias(true);
        hint8_1.getPaint().setAntiAlias(true);
        hint8_2.getPaint().setAntiAlias(true);

        // Panels and long-line containers stop at step eight, matching the eight toggles
        // registered below.
        process_layout1 = list.findViewById(R.id.process_layout1);
        process_layout2 = list.findViewById(R.id.process_layout2);
        process_long_line_layout2 = list.findViewById(R.id.process_long_line_layout2);
        process_layout3 = list.findViewById(R.id.process_layout3);
        process_long_line_layout3 = list.findViewById(R.id.process_long_line_layout3);
        process_layout4 = list.findViewById(R.id.process_layout4);
        process_long_line_layout4 = list.findViewById(R.id.process_long_line_layout4);
        process_layout5 = list.findViewById(R.id.process_layout5);
        process_long_line_layout5 = list.findViewById(R.id.process_long_line_layout5);
        process_layout6 = list.findViewById(R.id.process_layout6);
        process_long_line_layout6 = list.findViewById(R.id.process_long_line_layout6);
        process_layout7 = list.findViewById(R.id.process_layout7);
        process_long_line_layout7 = list.findViewById(R.id.process_long_line_layout7);
        process_layout8 = list.findViewById(R.id.process_layout8);
        process_long_line_layout8 = list.findViewById(R.id.process_long_line_layout8);

        // Short and long lines two to eight cover everything setShopState can recolor; its deepest
        // case, "48", stops at step eight.
        process_line2 = list.findViewById(R.id.process_line2);
        process_line3 = list.findViewById(R.id.process_line3);
        process_line4 = list.findViewById(R.id.process_line4);
        process_line5 = list.findViewById(R.id.process_line5);
        process_line6 = list.findViewById(R.id.process_line6);
        process_line7 = list.findViewById(R.id.process_line7);
        process_line8 = list.findViewById(R.id.process_line8);

        process_long_line2 = list.findViewById(R.id.process_long_line2);
        process_long_line3 = list.findViewById(R.id.process_long_line3);
        process_long_line4 = list.findViewById(R.id.process_long_line4);
        process_long_line5 = list.findViewById(R.id.process_long_line5);
        process_long_line6 = list.findViewById(R.id.process_long_line6);
        process_long_line7 = list.findViewById(R.id.process_long_line7);
        process_long_line8 = list.findViewById(R.id.process_long_line8);

        // Shopping progress is painted from the same state codes as the bid flow, but with its own
        // color and marker drawable and usually one step fewer.
        setShopState(state);

        // Step one toggle for the shopping list. Expanding hides panels two to eight and their
        // long-line containers; nothing for step nine is touched.
        process_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout1.getVisibility() == View.VISIBLE){
                    process_layout1.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.VISIBLE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }

            }
        });

        // Step two toggle: collapse hides pair two; expand shows pair two and hides panel one and
        // pairs three to eight.
        process_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout2.getVisibility() == View.VISIBLE){
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.VISIBLE);
                    process_long_line_layout2.setVisibility(View.VISIBLE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });

        // Step three toggle with the same accordion rule, limited to steps one to eight.
        process_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout3.getVisibility() == View.VISIBLE){
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.VISIBLE);
                    process_long_line_layout3.setVisibility(View.VISIBLE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });

        // Step four toggle. For example, with step two open, a click hides pair two and shows pair
        // four.
        process_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout4.getVisibility() == View.VISIBLE){
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.VISIBLE);
                    process_long_line_layout4.setVisibility(View.VISIBLE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });

        // Step five toggle; its expand branch sets VISIBLE only on pair five.
        process_tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout5.getVisibility() == View.VISIBLE){
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.VISIBLE);
                    process_long_line_layout5.setVisibility(View.VISIBLE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });

        // Step six toggle; as in the bid list, each listener spells out every other step, so
        // adding a step means editing all of them.
        process_tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout6.getVisibility() == View.VISIBLE){
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.VISIBLE);
                    process_long_line_layout6.setVisibility(View.VISIBLE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });

        // Step seven toggle: collapse hides pair seven; expand shows it and hides panel one and
        // pairs two to six and eight.
        process_tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout7.getVisibility() == View.VISIBLE){
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.VISIBLE);
                    process_long_line_layout7.setVisibility(View.VISIBLE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });

        // Step eight toggle, the last one in the shopping flow.
        process_tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(process_layout8.getVisibility() == View.VISIBLE){
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }else{
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.VISIBLE);
                    process_long_line_layout8.setVisibility(View.VISIBLE);
                }
            }
        });

        // Shopping help hints follow the same pattern as the bid hints: an explicit intent to the
        // web view activity with the domain-based help address in the "url" extra. Their page
        // values differ from the bid ones except where noted.
        hint1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=202001");
                activity.startActivity(intent);
            }
        });

        hint1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103006");
                activity.startActivity(intent);
            }
        });

        hint1_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=302006");
                activity.startActivity(intent);
            }
        });

        hint2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103007");
                activity.startActivity(intent);
            }
        });

        // Shares its page with hint8_2 below and with the bid flow's hint2_2 and hint9_2.
        hint2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=402000");
                activity.startActivity(intent);
            }
        });

        // Step four has a single hint; there is none for step three in this flow.
        hint4_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=202008");
                activity.startActivity(intent);
            }
        });

        hint5_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103008");
                activity.startActivity(intent);
            }
        });

        hint6_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103009");
                activity.startActivity(intent);
            }
        });

        // Step seven carries three hints here. The second and third open the same pages as the bid
        // flow's hint8_2 and hint8_3.
        hint7_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=202004");
                activity.startActivity(intent);
            }
        });

        hint7_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=200");
                activity.startActivity(intent);
            }
        });

        hint7_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=305006");
                activity.startActivity(intent);
            }
        });
        
        // Step eight has two hints, and the second reuses the page of hint2_2.
        hint8_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=302018");
                activity.startActivity(intent);
            }
        });

        hint8_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=402000");
                activity.startActivity(intent);
            }
        });
        // Appends the configured shopping list after any lists already in the container.
        process_linear.addView(list);
    }

    /**
     * Marks every bid step reached for the given state code with the flow's highlight color, a
     * bold title and the "now" marker drawable. Each case repeats the calls for all lower steps
     * instead of falling through, so every case is self-contained. A code with no case changes
     * nothing, and the list keeps its layout look. A null state makes the String switch throw
     * NullPointerException.
     */
    private void setBidState(String state) {
        // Logs the raw code under the "debug" tag before matching, which shows what the
        // server-side state was when no step lights up.
        Log.i("debug", state);
        switch (state) {
            // Codes "22" and "26" both light steps one and two. Step one recolors only its title
            // and marker because it has no line views.
            case "22":
            case "26":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));
                break;
            // Code "27" lights steps one to three; step three adds title three, line three, long
            // line three and marker three.
            case "27":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv3.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv3.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));
                break;
            // Code "28" lights steps one to four. For example, title four turns bold and line four
            // and long line four take the highlight color.
            case "28":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv3.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv3.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv4.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv4.setTypeface(Typeface.DEFAULT_BOLD);
                process_line4.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line4.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv4.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));
                break;
            // Codes "29" and "30" light steps one to five.
            case "29":
            case "30":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv3.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv3.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv4.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv4.setTypeface(Typeface.DEFAULT_BOLD);
                process_line4.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line4.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv4.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv5.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv5.setTypeface(Typeface.DEFAULT_BOLD);
                process_line5.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line5.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv5.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));
                break;
            // Codes "31" and "35" light steps one to six. The grouping is by case label, not by
            // numeric range, so "35" shares this case while "32" to "34" do not.
            case "31":
            case "35":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv3.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv3.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv4.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv4.setTypeface(Typeface.DEFAULT_BOLD);
                process_line4.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line4.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv4.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv5.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv5.setTypeface(Typeface.DEFAULT_BOLD);
                process_line5.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line5.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv5.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv6.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv6.setTypeface(Typeface.DEFAULT_BOLD);
                process_line6.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line6.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv6.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));
                break;
            // These eight codes all light steps one to seven; "32", "33", "36" to "38" and "42" to
            // "44" are treated identically.
            case "32":
            case "33":
            case "36":
            case "37":
            case "38":
            case "42":
            case "43":
            case "44":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv3.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv3.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv4.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv4.setTypeface(Typeface.DEFAULT_BOLD);
                process_line4.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line4.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv4.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv5.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv5.setTypeface(Typeface.DEFAULT_BOLD);
                process_line5.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line5.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv5.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv6.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv6.setTypeface(Typeface.DEFAULT_BOLD);
                process_line6.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line6.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv6.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv7.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv7.setTypeface(Typeface.DEFAULT_BOLD);
                process_line7.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line7.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv7.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));
                break;
            // Codes "34", "39" and "45" light steps one to eight. "34" therefore reaches further
            // than "35" even though its number is smaller.
            case "34":
            case "39":
            case "45":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv3.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv3.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv4.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv4.setTypeface(Typeface.DEFAULT_BOLD);
                process_line4.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line4.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv4.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv5.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv5.setTypeface(Typeface.DEFAULT_BOLD);
                process_line5.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line5.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv5.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv6.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv6.setTypeface(Typeface.DEFAULT_BOLD);
                process_line6.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line6.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv6.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv7.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv7.setTypeface(Typeface.DEFAULT_BOLD);
                process_line7.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line7.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv7.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv8.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv8.setTypeface(Typeface.DEFAULT_BOLD);
                process_line8.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line8.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv8.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));
                break;
            // Code "48" is the only bid case that reaches step nine, lighting all nine titles,
            // markers and lines two to nine.
            case "48":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv3.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line3.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv3.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv4.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv4.setTypeface(Typeface.DEFAULT_BOLD);
                process_line4.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line4.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv4.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv5.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv5.setTypeface(Typeface.DEFAULT_BOLD);
                process_line5.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line5.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv5.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv6.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv6.setTypeface(Typeface.DEFAULT_BOLD);
                process_line6.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line6.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv6.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv7.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv7.setTypeface(Typeface.DEFAULT_BOLD);
                process_line7.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line7.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv7.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv8.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv8.setTypeface(Typeface.DEFAULT_BOLD);
                process_line8.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line8.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv8.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));

                process_tv9.setTextColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_tv9.setTypeface(Typeface.DEFAULT_BOLD);
                process_line9.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_long_line9.setBackgroundColor(activity.getResources().getColor(R.color.text_watchlist3));
                process_imv9.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now));
                break;
        }
    }

    /**
     * Shopping counterpart of setBidState. It uses the theme_red color and the ic_process_now2
     * marker and stops at step eight. From "27" onward the same code lights one step fewer than in
     * the bid flow: "28" lights steps one to four there but one to three here. Unknown codes
     * change nothing, and a null code reaches the switch and throws NullPointerException.
     */
    private void setShopState(String state) {
        // Concatenating with an empty string turns a null state into the text "null" for logging;
        // the switch below still receives the original reference.
        Log.i("debug", "" + state);
        switch (state) {
            // Code "22" lights step one alone here, whereas the bid flow lights steps one and two
            // for it.
            case "22":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));
                break;
            // Codes "26" and "27" light steps one and two; in the bid flow "27" reaches step
            // three.
            case "26":
            case "27":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));
                break;
            // Code "28" lights steps one to three.
            case "28":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv3.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_line3.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line3.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv3.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));
                break;
            // Codes "29" and "30" light steps one to four.
            case "29":
            case "30":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv3.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_line3.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line3.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv3.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv4.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv4.setTypeface(Typeface.DEFAULT_BOLD);
                process_line4.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line4.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv4.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));
                break;
            // Codes "31" and "35" light steps one to five.
            case "31":
            case "35":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv3.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_line3.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line3.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv3.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv4.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv4.setTypeface(Typeface.DEFAULT_BOLD);
                process_line4.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line4.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv4.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv5.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv5.setTypeface(Typeface.DEFAULT_BOLD);
                process_line5.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line5.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv5.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));
                break;
            // The same eight codes grouped in the bid flow light steps one to six here.
            case "32":
            case "33":
            case "36":
            case "37":
            case "38":
            case "42":
            case "43":
            case "44":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv3.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_line3.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line3.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv3.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv4.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv4.setTypeface(Typeface.DEFAULT_BOLD);
                process_line4.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line4.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv4.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv5.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv5.setTypeface(Typeface.DEFAULT_BOLD);
                process_line5.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line5.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv5.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv6.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv6.setTypeface(Typeface.DEFAULT_BOLD);
                process_line6.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line6.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv6.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));
                break;
            // Codes "34", "39" and "45" light steps one to seven.
            case "34":
            case "39":
            case "45":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv3.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_line3.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line3.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv3.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv4.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv4.setTypeface(Typeface.DEFAULT_BOLD);
                process_line4.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line4.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv4.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv5.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv5.setTypeface(Typeface.DEFAULT_BOLD);
                process_line5.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line5.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv5.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv6.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv6.setTypeface(Typeface.DEFAULT_BOLD);
                process_line6.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line6.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv6.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv7.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv7.setTypeface(Typeface.DEFAULT_BOLD);
                process_line7.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line7.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv7.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));
                break;
            // Code "48" lights steps one to eight, every step of the shopping list.
            case "48":
                process_tv1.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv2.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line2.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv2.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv3.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_line3.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line3.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv3.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv4.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv4.setTypeface(Typeface.DEFAULT_BOLD);
                process_line4.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line4.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv4.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv5.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv5.setTypeface(Typeface.DEFAULT_BOLD);
                process_line5.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line5.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv5.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv6.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv6.setTypeface(Typeface.DEFAULT_BOLD);
                process_line6.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line6.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv6.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv7.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv7.setTypeface(Typeface.DEFAULT_BOLD);
                process_line7.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line7.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv7.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));

                process_tv8.setTextColor(activity.getResources().getColor(R.color.theme_red));
                process_tv8.setTypeface(Typeface.DEFAULT_BOLD);
                process_line8.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_long_line8.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
                process_imv8.setBackground(activity.getResources().getDrawable(R.drawable.ic_process_now2));
                break;
        }
    }

    /**
     * Adjusts an already built bid list in place. It retitles steps six and eight and changes
     * several hint texts and targets, and it hides or shows specific hints. It relies on views
     * only AddBidProcessView binds (hint5_3, hint6_2, hint6_3, hint8_3, hint9_2), so it must be
     * called after that method and before any later shopping call replaces the shared fields.
     * Otherwise those fields are null or point at the wrong list.
     */
    public void setSeaState() {
        // Each replaced text comes from a string resource, so the step titles and hints keep
        // following the app's locale.
        hint1_2.setText(R.string.jpshopping_process1_hint2);

        // A view holds a single click listener, so registering here replaces the bid target set in
        // AddBidProcessView rather than adding a second handler.
        hint1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=202001");
                activity.startActivity(intent);
            }
        });

        // hint1_3 receives new text and a new target page; the previous listener is discarded for
        // the same reason as hint1_2's.
        hint1_3.setText(R.string.yahoo_process1_hint3);

        hint1_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=301001");
                activity.startActivity(intent);
            }
        });

        // Hidden with GONE, so the hint also gives up its layout space instead of leaving a blank
        // gap in step two.
        hint2_2.setVisibility(View.GONE);

        // Removes the third step-five hint; the first two keep their bid texts and targets.
        hint5_3.setVisibility(View.GONE);

        // Step six gets a new title and three hints. All three get new texts and listeners; the
        // bid method registered none for hint6_2 and hint6_3.
        process_tv6.setText(R.string.sea_process6);
        hint6_1.setText(R.string.sea_process6_hint1);
        hint6_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=184");
                activity.startActivity(intent);
            }
        });

        hint6_2.setText(R.string.sea_process6_hint2);
        // Forced visible regardless of how the layout declared it, so the new text shows whatever
        // the initial visibility was.
        hint6_2.setVisibility(View.VISIBLE);
        hint6_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=199");
                activity.startActivity(intent);
            }
        });

        hint6_3.setText(R.string.sea_process6_hint3);
        // Also forced visible, for the same reason as hint6_2.
        hint6_3.setVisibility(View.VISIBLE);
        hint6_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=187");
                activity.startActivity(intent);
            }
        });

        // Only hint7_1 is changed for step seven; hint7_2 and hint7_3 are not part of the bid
        // list's bindings.
        hint7_1.setText(R.string.sea_process7_hint1);
        hint7_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=189");
                activity.startActivity(intent);
            }
        });

        // Step eight is retitled and its first hint repointed. The other two step-eight hints are
        // removed just below.
        process_tv8.setText(R.string.sea_process8);
        hint8_1.setText(R.string.sea_process8_hint1);
        hint8_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike every other hint, this opens an outside web page through an implicit view
                // intent, so the system chooses the app that shows it instead of the in-app web
                // view activity.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://postserv.post.gov.tw/pstmail/main_mail.html?targetTxn=EB500200"));
                activity.startActivity(intent);
            }
        });
        // Both remaining step-eight hints are hidden with GONE, leaving hint8_1 as the only one in
        // that panel.
        hint8_2.setVisibility(View.GONE);
        hint8_3.setVisibility(View.GONE);

        // Removes the second step-nine hint; hint9_1 keeps the target set in AddBidProcessView.
        hint9_2.setVisibility(View.GONE);
    }
}
