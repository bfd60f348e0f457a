package tw.com.telnotor.android;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that swaps between several item-function panels. Only the won-list panel is set up here.
 * The re_* selection lists are shared by the click handlers and rebuilt on each button press.
 */
public class ItemFunctionActivity extends AppCompatActivity {

    private RecyclerView wonlist_recyclerView;
    private RecyclerView.Adapter wonlist_recyclerAdapter;
    private RelativeLayout bid_sort_layout, won_sort_layout, abandon_layout;
    private CheckBox cb1, cb2, cb3, cb4, cb5;
    private RelativeLayout wonlist_select_all, wonlist_cancel_all, wonlist_delay, wonlist_check, wonlist_change;
    private List<Boolean> won_checkbox;
    private List<String> won_BcaId_List, won_Img_List, won_StateMsg_List, won_Title_List;
    private Dialog dialog;
    private String id;
    private TextView search_bar_title;
    private ImageView imv_bid, imv_blocklist, imv_category, imv_compare, imv_done, imv_history, imv_keyword,
            imv_lost, imv_qna, imv_seller, imv_watchlist, imv_won;
    private LinearLayout layout_bid, layout_blocklist, layout_category, layout_compare, layout_done, layout_history,
            layout_keyword, layout_lost, layout_qna, layout_seller, layout_watchlist, layout_watchlist_over, layout_won;
    private TextView tv_bid, tv_blocklist, tv_category, tv_compare, tv_done, tv_history, tv_keyword,
            tv_lost, tv_qna, tv_seller, tv_watchlist, tv_won;

    /**
     * Sets up the won panel: shows only layout_won, highlights the won tab, wires the batch
     * buttons and loads the data only for a logged-in user. The view passed in must contain every
     * id looked up below, or the later listener calls fail on null.
     */
    private void initWonView(View view) {

        search_bar_title.setText(getString(R.string.function_title3_3));

        // Exactly one panel stays visible. A new panel added to the screen must be hidden here
        // too.
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.VISIBLE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

        // Every tab is reset to its plain icon and text_color. Only won gets the filled check icon
        // and the text_watchlist color, marking it as the active tab.
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);

        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));

        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);

        tv_bid.setTextColor(getResources().getColor(R.color.text_color));

        imv_won.setBackgroundResource(R.drawable.svg_check_circle_full_check);

        tv_won.setTextColor(getResources().getColor(R.color.text_watchlist));


        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);

        tv_lost.setTextColor(getResources().getColor(R.color.text_color));

        imv_compare.setBackgroundResource(R.drawable.svg_clone);

        tv_compare.setTextColor(getResources().getColor(R.color.text_color));


        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));

        imv_history.setBackgroundResource(R.drawable.svg_list_alt);

        tv_history.setTextColor(getResources().getColor(R.color.text_color));

        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);

        tv_done.setTextColor(getResources().getColor(R.color.text_color));

        imv_category.setBackgroundResource(R.drawable.svg_class);


        tv_category.setTextColor(getResources().getColor(R.color.text_color));

        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);

        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));

        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);

        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);

        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        wonlist_recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        wonlist_recyclerView.setNestedScrollingEnabled(false);

        won_sort_layout = (RelativeLayout) view.findViewById(R.id.bid_sort_layout);

        wonlist_select_all = (RelativeLayout) view.findViewById(R.id.wonlist_select_all);
        wonlist_cancel_all = (RelativeLayout) view.findViewById(R.id.wonlist_cancel_all);
        wonlist_delay = (RelativeLayout) view.findViewById(R.id.wonlist_delay);
        wonlist_check = (RelativeLayout) view.findViewById(R.id.wonlist_check);
        wonlist_change = (RelativeLayout) view.findViewById(R.id.wonlist_change);

        abandon_layout = (RelativeLayout) view.findViewById(R.id.abandon_layout);

        wonlist_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty list does nothing and skips the adapter refresh.
                if (won_checkbox.size() > 0) {
                    // abandoned items cannot be selected
                    for (int i = 0; i < won_checkbox.size(); i++) {
                        // Abandoned rows are detected by comparing the state message to the
                        // localized abandon string. The server text must match that resource
                        // exactly, or those rows become selectable. won_StateMsg_List must be at
                        // least as long as won_checkbox.
                        if (won_StateMsg_List.get(i).equals(getString(R.string.abandon))) {
                            won_checkbox.set(i, false);
                        } else {
                            won_checkbox.set(i, true);
                        }
                    }
                    wonlist_recyclerAdapter.notifyDataSetChanged();
                }

            }
        });

        wonlist_cancel_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (won_checkbox.size() > 0) {
                    // Collections.fill keeps the list size, so row positions still line up with
                    // the data lists.
                    Collections.fill(won_checkbox, Boolean.FALSE);
                    wonlist_recyclerAdapter.notifyDataSetChanged();
                }

            }
        });

        wonlist_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is rebuilt from scratch on every press so earlier picks do not
                // carry over. The three lists grow together and stay index-aligned for the dialog
                // adapter.
                re_Img_List = new ArrayList<String>();
                re_Title_List = new ArrayList<String>();
                re_BcaId_List = new ArrayList<String>();

                // Index i reads four parallel lists. Each data list must be at least as long as
                // won_checkbox, or get throws IndexOutOfBoundsException.
                for (int i = 0; i < won_checkbox.size(); i++) {
                    if (won_checkbox.get(i)) {
                        re_Img_List.add(won_Img_List.get(i));
                        re_Title_List.add(won_Title_List.get(i));
                        re_BcaId_List.add(won_BcaId_List.get(i));
                    }
                }

                // With nothing checked, the user only sees a toast and no dialog opens.
                if (re_Img_List.size()==0){
                    Toast.makeText(ItemFunctionActivity.this,getString(R.string.jp_cancel_no_item), Toast.LENGTH_LONG).show();
                }else {

                    // The field is replaced on each open. back_layout dismisses whatever dialog
                    // the field holds when it is clicked.
                    dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.bid_wonlist_dialog_repackage);
                    // A transparent window background lets the layout's own background show
                    // instead of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    RecyclerView re_recyclerView = (RecyclerView) dialog.findViewById(R.id.re_recyclerView);
                    LinearLayoutManager Re_layoutManager = new LinearLayoutManager(ItemFunctionActivity.this);
                    re_recyclerView.setLayoutManager(Re_layoutManager);
                    re_recyclerView.setNestedScrollingEnabled(false);
                    re_recyclerView.setAdapter(new RecyclerViewAdapter_Re());

                    final CheckBox cb_change = (CheckBox) dialog.findViewById(R.id.cb_change);

                    // the repackage option must stay checked
                    cb_change.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Re-checking fires this listener again with true, which does nothing,
                            // so there is no loop.
                            if (!isChecked) {
                                cb_change.setChecked(true);
                            }
                        }
                    });

                    RelativeLayout save_layout = (RelativeLayout) dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            List<String> bcaId = new ArrayList<String>();
                            JSONObject list = new JSONObject();
                            try {
                                for (int i = 0; i < re_BcaId_List.size(); i++) {
                                    bcaId.add(re_BcaId_List.get(i));
                                }
                                list.put("bca_id", bcaId);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The replace strips quotes that wrap a bracketed value. For example,
                            // if the ids 12 and 34 are written as {"bca_id":"[12, 34]"}, the
                            // result is {"bca_id":[12, 34]}. Ids end up unquoted, so the output is
                            // valid JSON only when each id is a bare number.
                            String re_bcaID = list.toString().replace("\"[", "[").replace("]\"", "]");
                            setWonRepackageDataInfo(re_bcaID);

                        }

                    });

                    RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });


        // Extend needs no dialog. The checked ids are sent as soon as at least one is selected.
        wonlist_delay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                re_BcaId_List = new ArrayList<String>();

                for (int i = 0; i < won_checkbox.size(); i++) {
                    if (won_checkbox.get(i)) {
                        re_BcaId_List.add(won_BcaId_List.get(i));
                    }
                }

                if (re_BcaId_List.size()==0){
                    Toast.makeText(ItemFunctionActivity.this,getString(R.string.jp_cancel_no_item), Toast.LENGTH_LONG).show();
                }else {

                    List<String> bcaId = new ArrayList<String>();
                    JSONObject list = new JSONObject();
                    try {
                        for (int i = 0; i < re_BcaId_List.size(); i++) {
                            bcaId.add(re_BcaId_List.get(i));
                        }
                        list.put("bca_id", bcaId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Same quote stripping as in the repackage save, e.g. "[12, 34]" becomes [12,
                    // 34].
                    String re_bcaID = list.toString().replace("\"[", "[").replace("]\"", "]");
                    setWonExtendDataInfo(re_bcaID);
                }

            }
        });

        wonlist_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                re_Img_List = new ArrayList<String>();
                re_Title_List = new ArrayList<String>();
                re_BcaId_List = new ArrayList<String>();

                for (int i = 0; i < won_checkbox.size(); i++) {
                    if (won_checkbox.get(i)) {
                        re_Img_List.add(won_Img_List.get(i));
                        re_Title_List.add(won_Title_List.get(i));
                        re_BcaId_List.add(won_BcaId_List.get(i));
                    }
                }

                if (re_Img_List.size()==0){
                    Toast.makeText(ItemFunctionActivity.this,getString(R.string.jp_cancel_no_item), Toast.LENGTH_LONG).show();
                }else {

                    dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.bid_wonlist_dialog_services);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    RecyclerView re_recyclerView = (RecyclerView) dialog.findViewById(R.id.re_recyclerView);
                    LinearLayoutManager Re_layoutManager = new LinearLayoutManager(ItemFunctionActivity.this);
                    re_recyclerView.setLayoutManager(Re_layoutManager);
                    re_recyclerView.setNestedScrollingEnabled(false);
                    re_recyclerView.setAdapter(new RecyclerViewAdapter_Se());

                    cb1 = (CheckBox) dialog.findViewById(R.id.cb1);
                    cb2 = (CheckBox) dialog.findViewById(R.id.cb2);
                    cb3 = (CheckBox) dialog.findViewById(R.id.cb3);
                    cb4 = (CheckBox) dialog.findViewById(R.id.cb4);
                    cb5 = (CheckBox) dialog.findViewById(R.id.cb5);

                    final TextView dollar = (TextView) dialog.findViewById(R.id.dollar);
                    final TextView title5 = (TextView) dialog.findViewById(R.id.title5);
                    final TextView title5_2 = (TextView) dialog.findViewById(R.id.title5_2);

                    // title5 shows the count of selected items followed by the hint text.
                    title5.setText(re_Img_List.size() + getString(R.string.bid_wonlist_hint10));

                    //set default
                    if (cb1.isChecked()) {
                        // The price is the per-item rate times the item count, e.g. 3 items at 300
                        // gives 900.
                        dollar.setText(" " + re_Img_List.size() * 300);
                        title5_2.setVisibility(View.GONE);
                    }

                    // the five service options act as a radio group: exactly one stays checked
                    cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Unchecking the others fires their listeners with false. By then this
                            // box is already checked, so none of them re-checks itself.
                            if (isChecked) {
                                cb2.setChecked(false);
                                cb3.setChecked(false);
                                cb4.setChecked(false);
                                cb5.setChecked(false);
                            } else if (!cb2.isChecked() & !cb3.isChecked() & !cb4.isChecked() & !cb5.isChecked()) {
                                cb1.setChecked(true);
                            }

                            title5.setText(re_Img_List.size() + getString(R.string.bid_wonlist_hint10));
                            // Only the listener of the box that ends up checked updates the price.
                            // Per-item rates: cb1 300, cb2 3150, cb3 5250, cb4 6300, cb5 8400. For
                            // example, 2 items with cb3 gives 10500.
                            if (cb1.isChecked()) {
                                dollar.setText("" + re_Img_List.size() * 300);
                                // title5_2 is hidden only for the first option and shown for the
                                // other four.
                                title5_2.setVisibility(View.GONE);
                            }
                        }
                    });

                    cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                cb1.setChecked(false);
                                cb3.setChecked(false);
                                cb4.setChecked(false);
                                cb5.setChecked(false);
                            } else if (!cb1.isChecked() & !cb3.isChecked() & !cb4.isChecked() & !cb5.isChecked()) {
                                cb2.setChecked(true);
                                title5_2.setVisibility(View.VISIBLE);
                            }

                            title5.setText(re_Img_List.size() + getString(R.string.bid_wonlist_hint10));
                            if (cb2.isChecked()) {
                                dollar.setText("" + re_Img_List.size() * 3150);
                                title5_2.setVisibility(View.VISIBLE);

                            }
                        }
                    });

                    cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                cb1.setChecked(false);
                                cb2.setChecked(false);
                                cb4.setChecked(false);
                                cb5.setChecked(false);
                            } else if (!cb1.isChecked() & !cb2.isChecked() & !cb4.isChecked() & !cb5.isChecked()) {
                                cb3.setChecked(true);
                            }

                            title5.setText(re_Img_List.size() + getString(R.string.bid_wonlist_hint10));
                            if (cb3.isChecked()) {
                                dollar.setText("" + re_Img_List.size() * 5250);
                                title5_2.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                cb1.setChecked(false);
                                cb2.setChecked(false);
                                cb3.setChecked(false);
                                cb5.setChecked(false);
                            } else if (!cb1.isChecked() & !cb2.isChecked() & !cb3.isChecked() & !cb5.isChecked()) {
                                cb4.setChecked(true);
                            }

                            title5.setText(re_Img_List.size() + getString(R.string.bid_wonlist_hint10));
                            if (cb4.isChecked()) {
                                dollar.setText("" + re_Img_List.size() * 6300);
                                title5_2.setVisibility(View.VISIBLE);
                            }
                        }
                    });


                    cb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                cb1.setChecked(false);
                                cb2.setChecked(false);
                                cb3.setChecked(false);
                                cb4.setChecked(false);
                            } else if (!cb1.isChecked() & !cb2.isChecked() & !cb3.isChecked() & !cb4.isChecked()) {
                                cb5.setChecked(true);
                            }

                            title5.setText(re_Img_List.size() + getString(R.string.bid_wonlist_hint10));
                            if (cb5.isChecked()) {
                                dollar.setText("" + re_Img_List.size() * 8400);
                                title5_2.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                    RelativeLayout save_layout = (RelativeLayout) dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            // The ids are read again from won_checkbox at save time, not taken
                            // from the list built when the dialog opened.
                            re_BcaId_List = new ArrayList<String>();

                            for (int i = 0; i < won_checkbox.size(); i++) {
                                if (won_checkbox.get(i)) {
                                    re_BcaId_List.add(won_BcaId_List.get(i));
                                }
                            }
                            List<String> bcaId = new ArrayList<String>();
                            JSONObject list = new JSONObject();
                            try {
                                for (int i = 0; i < re_BcaId_List.size(); i++) {
                                    bcaId.add(re_BcaId_List.get(i));
                                }
                                list.put("bca_id", bcaId);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Same quote stripping as the other saves: a bracketed value loses its
                            // surrounding quotes.
                            String re_bcaID = list.toString().replace("\"[", "[").replace("]\"", "]");
                            // Mapping: cb1 sends "leak" with code "1". cb2 to cb5 send "appraisal"
                            // with codes "2" to "5". The third argument is always "1". If no box
                            // is checked, nothing is sent.
                            if (cb1.isChecked()) {
                                setWonServiceDataInfo(re_bcaID, "leak", "1", "1");
                            } else if (cb2.isChecked()) {
                                setWonServiceDataInfo(re_bcaID, "appraisal", "1", "2");
                            } else if (cb3.isChecked()) {
                                setWonServiceDataInfo(re_bcaID, "appraisal", "1", "3");
                            } else if (cb4.isChecked()) {
                                setWonServiceDataInfo(re_bcaID, "appraisal", "1", "4");
                            } else if (cb5.isChecked()) {
                                setWonServiceDataInfo(re_bcaID, "appraisal", "1", "5");
                            }

                        }

                    });

                    RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        initWonNavigation();

        // The won list and the counts are requested only when checkLogin returns true. Otherwise
        // the panel keeps whatever it already holds.
        if (checkLogin()) {
            // clearWonData runs before initWonData, and both run before the requests.
            clearWonData();
            initWonData();
            /**
             * Won
             */
            getWonDataInfo();

            /**
             * count
             */
            getCountDataInfo();
        }

    }

    /**
     * Declared after the method, but these are ordinary fields. They are null until a change or
     * check press fills them. The delay press and the services save replace re_BcaId_List only.
     */
    private List<String> re_Img_List, re_Title_List, re_BcaId_List;

}
