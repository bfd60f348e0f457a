package tw.com.telnotor.jpshopping;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.ebay.EbayItemFunctionActivity;
import tw.com.telnotor.library.NavigationBarUtillity;

public class JpItemFunctionActivity extends AppCompatActivity {
    private FrameLayout frameLayout;
    private NestedScrollView nestedScrollView;
    private RelativeLayout function_cart, function_order_track, function_order_check, function_order_cancel, function_done, function_compare, function_qna, function_watchlist, function_seller, function_category;
    private LinearLayout layout_cart, layout_order_track, layout_order_check, layout_order_cancel, layout_done, layout_compare, layout_qna, layout_watchlist, layout_seller, layout_category;
    private ImageView imv_cart, imv_order_track, imv_order_check, imv_order_cancel, imv_done, imv_compare, imv_qna, imv_watchlist, imv_seller, imv_category;
    private TextView back, tv_cart, tv_order_track, tv_order_check, tv_order_cancel, tv_done, tv_compare, tv_qna, tv_watchlist, tv_seller, tv_category, search_bar_title, cart_total_jp_ori, cart_total_jp_ori2;
    private int function;
    private String id;
    private List<String> cart_id_List, cart_cart_id_List, cart_quantity_List, cart_unit_price_List, cart_exchange_rate_JPY_List, cart_seller_List;
    private List<Boolean> cart_item_check_List, cart_header_check_List;
    private RecyclerView.Adapter cart_recyclerAdapter;
    private RelativeLayout layout_buy;
    private CheckBox cb_select_all;
    private TextView cart_total_jp, cart_total_tw, cart_all;
    private Handler mHandler;
    private int cart_position;
    final DecimalFormat mDecimalFormat;
    private FloatingActionButton fab;
    private RelativeLayout relativeLayout_cart_total;

    private TabLayout mTablayout;
    private View item_view;
    private View favour_view;
    private List<View> pageList;
    private ViewPager mViewPager;
    private boolean isExpanded1;
    private RelativeLayout expand_img1, expand_title1, expand_layout1, expand_ebay, expand_yahoo;
    private Boolean cart_event;

    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View instances are reused for each page. destroyItem removes a view before
            // it can be added again, and isViewFromObject compares by identity.
            container.addView(pageList.get(position));
            return pageList.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void initView() {
        mTablayout = (TabLayout) findViewById(R.id.tabs);
        mTablayout.addTab(mTablayout.newTab().setText(R.string.function_title1_2));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.function_title2));
        mTablayout.setTabTextColors(getResources().getColor(R.color.tab_no_select), getResources().getColor(R.color.theme_red));

        mViewPager = (ViewPager) findViewById(R.id.pager);

        expand_img1 = (RelativeLayout) findViewById(R.id.expand_img1);
        expand_title1 = (RelativeLayout) findViewById(R.id.expand_title1);
        expand_layout1 = (RelativeLayout) findViewById(R.id.expand_layout1);
        expand_ebay = (RelativeLayout) findViewById(R.id.expand_ebay);
        expand_yahoo = (RelativeLayout) findViewById(R.id.expand_yahoo);

        final TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);
        final TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);

        // isExpanded1 starts false, so the arrow begins rotated 180 degrees.
        expand_img1.setRotation(isExpanded1 ? 0 : 180);

        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state is read from the tab bar's visibility, not from isExpanded1.
                if (mTablayout.getVisibility() == View.VISIBLE) {
                    BaseConfig.createRotateAnimator(expand_img1, 0.0f, 180.0f).start();
                    // A fresh listener replaces the previous one on each collapse, so only one end
                    // callback runs per animation.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Visibility is changed only when the slide ends, so the pager stays
                            // drawn while it moves up 10% of its own height.
                            mTablayout.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.GONE);
                            expand_layout1.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    mViewPager.startAnimation(mHiddenAction);
                    isExpanded1 = false;
                } else {
                    BaseConfig.createRotateAnimator(expand_img1, 180.0f, 0.0f).start();
                    // Views are made visible before the show animation starts, because a GONE view
                    // would not draw it.
                    mTablayout.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.VISIBLE);
                    expand_layout1.setVisibility(View.GONE);
                    mViewPager.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });

        expand_ebay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemFunctionActivity.this, EbayItemFunctionActivity.class);
                startActivity(intent);
                // finish() only schedules destruction, so the static location assignment below
                // still runs. This activity is not left on the back stack.
                finish();
                NavigationBarUtillity.location = 5;
            }
        });

        expand_yahoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemFunctionActivity.this, ItemFunctionActivity.class);
                startActivity(intent);
                finish();
                NavigationBarUtillity.location = 0;
            }
        });

        pageList = new ArrayList<>();
        // Inflated without a parent, so the root element's layout_ attributes are not applied. The
        // ViewPager supplies the layout params when the view is added.
        item_view = LayoutInflater.from(this).inflate(R.layout.jp_function_item_bar, null);
        pageList.add(item_view);
        favour_view = LayoutInflater.from(this).inflate(R.layout.jp_function_favour_bar, null);
        pageList.add(favour_view);
        mViewPager.setAdapter(new SamplePagerAdapter());

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mViewPager.setCurrentItem(tab.getPosition());
                    ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
                    // 122dp for the first page and 61dp for the second, converted to pixels at the
                    // current density, so 3.0 gives 366px and 183px. The cast truncates any
                    // fraction. The pager's height is reset on every tab switch, so each page gets
                    // its own fixed height.
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 122, getResources().getDisplayMetrics());
                    mViewPager.setLayoutParams(layoutParams);
                } else {
                    mViewPager.setCurrentItem(tab.getPosition());
                    ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61, getResources().getDisplayMetrics());
                    mViewPager.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Keeps the selected tab in step with swipes. A swipe selects the tab, which in turn
        // resets the pager height.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTablayout));

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        layout_cart = (LinearLayout) findViewById(R.id.layout_cart);
        layout_order_track = (LinearLayout) findViewById(R.id.layout_order_track);
        layout_order_check = (LinearLayout) findViewById(R.id.layout_order_check);
        layout_order_cancel = (LinearLayout) findViewById(R.id.layout_order_cancel);
        layout_watchlist = (LinearLayout) findViewById(R.id.layout_watchlist);
        layout_compare = (LinearLayout) findViewById(R.id.layout_compare);
        layout_qna = (LinearLayout) findViewById(R.id.layout_qna);
        layout_done = (LinearLayout) findViewById(R.id.layout_done);
        layout_category = (LinearLayout) findViewById(R.id.layout_category);
        layout_seller = (LinearLayout) findViewById(R.id.layout_seller);

        // The function views live inside the pager pages, so they are looked up in item_view and
        // favour_view, not in the activity layout.
        function_cart = (RelativeLayout) item_view.findViewById(R.id.function_cart);
        function_order_track = (RelativeLayout) item_view.findViewById(R.id.function_order_track);
        function_order_check = (RelativeLayout) item_view.findViewById(R.id.function_order_check);
        function_order_cancel = (RelativeLayout) item_view.findViewById(R.id.function_order_cancel);
        function_watchlist = (RelativeLayout) item_view.findViewById(R.id.function_watchlist);
        function_compare = (RelativeLayout) item_view.findViewById(R.id.function_compare);
        function_qna = (RelativeLayout) item_view.findViewById(R.id.function_qna);
        function_done = (RelativeLayout) item_view.findViewById(R.id.function_done);
        function_category = (RelativeLayout) favour_view.findViewById(R.id.function_category);
        function_seller = (RelativeLayout) favour_view.findViewById(R.id.function_seller);

        imv_cart = (ImageView) item_view.findViewById(R.id.imv_cart);
        imv_order_track = (ImageView) item_view.findViewById(R.id.imv_order_track);
        imv_order_check = (ImageView) item_view.findViewById(R.id.imv_order_check);
        imv_order_cancel = (ImageView) item_view.findViewById(R.id.imv_order_cancel);
        imv_watchlist = (ImageView) item_view.findViewById(R.id.imv_watchlist);
        imv_compare = (ImageView) item_view.findViewById(R.id.imv_compare);
        imv_qna = (ImageView) item_view.findViewById(R.id.imv_qna);
        imv_done = (ImageView) item_view.findViewById(R.id.imv_done);
        imv_category = (ImageView) favour_view.findViewById(R.id.imv_category);
        imv_seller = (ImageView) favour_view.findViewById(R.id.imv_seller);

        tv_cart = (TextView) item_view.findViewById(R.id.tv_cart);
        tv_order_track = (TextView) item_view.findViewById(R.id.tv_order_track);
        tv_order_check = (TextView) item_view.findViewById(R.id.tv_order_check);
        tv_order_cancel = (TextView) item_view.findViewById(R.id.tv_order_cancel);
        tv_watchlist = (TextView) item_view.findViewById(R.id.tv_watchlist);
        tv_compare = (TextView) item_view.findViewById(R.id.tv_compare);
        tv_qna = (TextView) item_view.findViewById(R.id.tv_qna);
        tv_done = (TextView) item_view.findViewById(R.id.tv_done);
        tv_category = (TextView) favour_view.findViewById(R.id.tv_category);
        tv_seller = (TextView) favour_view.findViewById(R.id.tv_seller);

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
        cart_all = (TextView) findViewById(R.id.cart_all);
        cart_total_jp = (TextView) findViewById(R.id.cart_total_jp);
        cart_total_tw = (TextView) findViewById(R.id.cart_total_tw);
        layout_buy = (RelativeLayout) findViewById(R.id.layout_buy);
        cart_total_jp_ori = (TextView) findViewById(R.id.cart_total_jp_ori);
        cart_total_jp_ori2 = (TextView) findViewById(R.id.cart_total_jp_ori2);
        relativeLayout_cart_total = (RelativeLayout) findViewById(R.id.relativeLayout_cart_total);

        // Not clickable until a recomputation finds at least one checked item.
        cb_select_all.setClickable(false);
        cb_select_all.setChecked(false);

        // Totals start at zero, with the original-price labels hidden, until message 3 computes
        // them.
        cart_total_tw.setText(getString(R.string.category_nt) + " 0" + getString(R.string.category_nt_dollar));
        cart_total_jp.setText("0" + getString(R.string.category_nt_dollar_jp));
        cart_total_jp_ori.setVisibility(View.GONE);
        cart_total_jp_ori2.setVisibility(View.GONE);

        // function must be assigned before initView runs; with the default 0 it takes the first
        // branch. The codes match the click handlers below: 4 with the cart, 2 with the watchlist,
        // 5 otherwise.
        if (function == 0)
            new NavigationBarUtillity(JpItemFunctionActivity.this, 4);
        else if (function == 4)
            new NavigationBarUtillity(JpItemFunctionActivity.this, 2);
        else
            new NavigationBarUtillity(JpItemFunctionActivity.this, 5);

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JpItemFunctionActivity.this.finish();
            }
        });

        search_bar_title = (TextView) findViewById(R.id.search_bar_title);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScrollView.scrollTo(0, 0);
            }
        });

        function_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCartView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 4);
            }
        });
        function_order_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTrackView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_order_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initReturnView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCancelView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDoneView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCompareView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_qna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initQnaView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_watchlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWatchlistView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 2);
            }
        });
        function_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSellerView(layout_seller);
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCategoryView(layout_category);
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });

        // The no-argument Handler binds to the looper of the thread that runs initView. Messages 0
        // to 3 touch views, so they must be handled on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // update recyclerView
                        // Only the row at cart_position is redrawn, and the totals are not
                        // recomputed here.
                        cart_recyclerAdapter.notifyItemChanged(cart_position);
                        break;
                    case 1: // update recyclerView
                        cart_recyclerAdapter.notifyDataSetChanged();
                        // Message 3 is queued, not run inline. The totals are recomputed on a
                        // later loop pass, after the adapter has been told to redraw.
                        mHandler.sendEmptyMessage(3);
                        break;
                    // cart_position must index cart_cart_id_List; its entry is the group key. An
                    // item belongs to the group when its cart_id_List entry contains that key as a
                    // substring. All cart lists are indexed in parallel, and this loop is bounded
                    // by cart_seller_List's size.
                    case 2:
                        // check header and item of the group at cart_position
                        String tmp_check = "";
                        for (int i = 0; i < cart_seller_List.size(); i++) {
                            if (cart_id_List.get(i).contains(cart_cart_id_List.get(cart_position))) {
                                if (!cart_item_check_List.get(i)) {
                                    // One "false" is appended per unchecked item in the group, so
                                    // an empty string means every item of the group is checked.
                                    tmp_check += "false";
                                }
                            } else {
                                // Items outside the group are always unchecked, so at most one
                                // group stays selected.
                                cart_item_check_List.set(i, false);
                                cart_header_check_List.set(i, false);
                            }
                        }
                        // When the whole group is checked, the group's headers are also set.
                        // Otherwise every header is cleared, because a partly checked group shows
                        // no header tick.
                        if (tmp_check.length() == 0) {
                            Collections.fill(cart_item_check_List, false);
                            Collections.fill(cart_header_check_List, false);
                            for (int i = 0; i < cart_header_check_List.size(); i++) {
                                if (cart_id_List.get(i).contains(cart_cart_id_List.get(cart_position))) {
                                    cart_header_check_List.set(i, true);
                                    cart_item_check_List.set(i, true);
                                }
                            }
                        } else {
                            Collections.fill(cart_header_check_List, false);
                        }
                        cart_recyclerAdapter.notifyDataSetChanged();
                        mHandler.sendEmptyMessage(3);
                        break;
                    case 3:
                        // recalculate totals of the checked items
                        try {
                            Boolean have_wake_jp = false;
                            int jp_price = 0;
                            int tw_price = 0;
                            int total = 0;

                            // The two loops sum the same way. Only the second sets have_wake_jp,
                            // so with cart_event true the totals are always written directly below
                            // and setCartUpdatePrice is never reached.
                            if (cart_event) {
                                // cart event
                                for (int i = 0; i < cart_item_check_List.size(); i++) {
                                    if (cart_item_check_List.get(i)) {
                                        total++;
                                        // Yen total is unit price × quantity, e.g. "1200" × "2"
                                        // adds 2400. Any entry that is not an integer string
                                        // throws NumberFormatException and ends the whole pass.
                                        jp_price += Integer.valueOf(cart_unit_price_List.get(i)) * Integer.valueOf(cart_quantity_List.get(i));
                                        String exchange_rate_jp = cart_exchange_rate_JPY_List.get(i);
                                        // The two ints multiply first, and only that product is
                                        // widened to float. It is floored per item before being
                                        // summed, so unit 150 × quantity 1 × rate "0.215" = 32.25
                                        // adds 32. Two items of 101.5 each give 202, not 203.
                                        tw_price += (int) Math.floor(Integer.valueOf(cart_unit_price_List.get(i)) * Integer.valueOf(cart_quantity_List.get(i)) * Float.parseFloat(exchange_rate_jp));
                                    }
                                }
                            } else {
                                for (int i = 0; i < cart_item_check_List.size(); i++) {
                                    if (cart_item_check_List.get(i)) {
                                        have_wake_jp = true;
                                        total++;
                                        jp_price += Integer.valueOf(cart_unit_price_List.get(i)) * Integer.valueOf(cart_quantity_List.get(i));
                                        String exchange_rate_jp = cart_exchange_rate_JPY_List.get(i);
                                        tw_price += (int) Math.floor(Integer.valueOf(cart_unit_price_List.get(i)) * Integer.valueOf(cart_quantity_List.get(i)) * Float.parseFloat(exchange_rate_jp));
                                    }
                                }
                            }
                            // have_wake_jp is true only when cart_event is false and at least one
                            // item is checked. With nothing checked, both branches fall through to
                            // zero totals and hidden original-price labels.
                            if (have_wake_jp) {
                                setCartUpdatePrice(jp_price);
                            } else {
                                cart_total_jp_ori.setVisibility(View.GONE);
                                cart_total_jp_ori2.setVisibility(View.GONE);
                                cart_total_tw.setText(getString(R.string.category_nt) + " " + mDecimalFormat.format(tw_price) + getString(R.string.category_nt_dollar));
                                cart_total_jp.setText(mDecimalFormat.format(jp_price) + getString(R.string.category_nt_dollar_jp));

                            }
                            cart_all.setText("" + total);
                            if (total > 0) {
                                layout_buy.setBackgroundColor(getResources().getColor(R.color.red9));
                                cb_select_all.setClickable(true);
                                // The select-all box becomes checked as soon as one item is
                                // checked, not only when all are. It is clickable only while total
                                // > 0.
                                cb_select_all.setChecked(true);
                            } else {
                                layout_buy.setBackgroundColor(getResources().getColor(R.color.q_gray30));
                                cb_select_all.setClickable(false);
                                cb_select_all.setChecked(false);
                            }
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "Exception e : " + e);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };


    }


}
