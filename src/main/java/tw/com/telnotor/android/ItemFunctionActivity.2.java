package tw.com.telnotor.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.List;

import tw.com.telnotor.ebay.EbayItemFunctionActivity;
import tw.com.telnotor.jpshopping.JpItemFunctionActivity;
import tw.com.telnotor.library.NavigationBarUtillity;

public class ItemFunctionActivity extends AppCompatActivity {

    private FloatingActionButton fab;

    private List<View> pageList;
    private View item_view,favour_view;

    private RelativeLayout function_watchlist,function_bid,function_won,function_lost,function_compare,function_qna,function_history,function_done;
    private RelativeLayout function_category,function_keyword,function_seller,function_blocklist;

    private TextView tv_watchlist,tv_bid,tv_won,tv_lost,tv_compare,tv_qna,tv_history,tv_done;
    private ImageView imv_watchlist,imv_bid,imv_won,imv_lost,imv_compare,imv_qna,imv_history,imv_done;

    private LinearLayout layout_watchlist,layout_bid,layout_won,layout_lost,layout_compare,layout_qna,layout_history,layout_done;
    private RelativeLayout watchlist_ing,watchlist_end,watchlist_sort;
    private RecyclerView recyclerView_watchlist;

    private TextView tv_category,tv_keyword,tv_seller,tv_blocklist;
    private ImageView imv_category,imv_keyword,imv_seller,imv_blocklist;
    private LinearLayout layout_watchlist_over,layout_category,layout_keyword,layout_seller,layout_blocklist;

    private NestedScrollView nestedScrollView;
    private TextView search_bar_title,back;
    private String id;

    private TabLayout mTablayout;
    private RelativeLayout expand_title1;
    private RelativeLayout expand_layout1;
    private RelativeLayout expand_img1;

    private RelativeLayout expand_ebay,expand_jpshopping;
    private ViewPager mViewPager;
    private int function = 0;

    private boolean isExpanded1 = true;

    /**
     * The order matters here. The pages must be inflated and added before the adapter is set and
     * before their child views are looked up. nestedScrollView must be found before the fab
     * handler can run.
     */
    private void initView() {
        //init tab bar
        mTablayout = findViewById(R.id.tabs);
        mTablayout.addTab(mTablayout.newTab().setText(R.string.function_title1));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.function_title2));
        mTablayout.setTabTextColors(getResources().getColor(R.color.tab_no_select),getResources().getColor(R.color.tab_select));

        //init view page
        mViewPager = findViewById(R.id.pager);
        expand_img1 = findViewById(R.id.expand_img1);
        expand_title1 = findViewById(R.id.expand_title1);
        expand_layout1 = findViewById(R.id.expand_layout1);
        expand_ebay = findViewById(R.id.expand_ebay);
        expand_jpshopping = findViewById(R.id.expand_jpshopping);

        //close animation
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);
        //open animation
        final TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);

        //default rotate if tab is show
        expand_img1.setRotation(isExpanded1 ? 0f : 180f);

        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open or closed is read from the tab bar's visibility, not from isExpanded1.
                // During a close, the tab bar stays visible until the 300 ms slide ends.
                if (mTablayout.getVisibility() == View.VISIBLE) {  //close
                    BaseConfig.createRotateAnimator(expand_img1, 0f, 180f).start();

                    // The listener is attached again on every close and replaces the previous one.
                    // Hiding the tab bar and pager waits until the slide ends, so the pager stays
                    // visible while it moves up.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mTablayout.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.GONE);
                            expand_layout1.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    mViewPager.startAnimation(mHiddenAction);
                    isExpanded1 = false;
                } else {    //open
                    BaseConfig.createRotateAnimator(expand_img1, 180f, 0f).start();

                    // The views are made visible before the slide starts, because an animation on
                    // a GONE view is not drawn.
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
                Intent intent = new Intent(ItemFunctionActivity.this, EbayItemFunctionActivity.class);
                startActivity(intent);
                finish();
                // finish() only schedules this activity to close, so this static assignment still
                // runs after it.
                NavigationBarUtillity.location = 5;
            }
        });

        expand_jpshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemFunctionActivity.this, JpItemFunctionActivity.class);
                startActivity(intent);
                finish();
                // This is the same order as the eBay handler: start the next screen, finish this
                // one, then set the static location.
                NavigationBarUtillity.location = 1;
            }
        });

        pageList = new ArrayList<View>();
        // The page is inflated with no parent, so it stays detached until the pager adds it.
        // Layout attributes on the XML root are not applied against a parent here.
        item_view = LayoutInflater.from(this).inflate(R.layout.function_item_bar,null);
        pageList.add(item_view);

        favour_view = LayoutInflater.from(this).inflate(R.layout.function_favour_bar,null);
        pageList.add(favour_view);

        // The adapter is set only after both pages are in pageList, because getCount and
        // instantiateItem read that list.
        mViewPager.setAdapter(new SamplePagerAdapter());

        //init View
        nestedScrollView = findViewById(R.id.nestedScrollView);
        layout_watchlist = findViewById(R.id.layout_watchlist);
        layout_watchlist_over = findViewById(R.id.layout_watchlist_over);
        layout_bid = findViewById(R.id.layout_bid);
        layout_won = findViewById(R.id.layout_won);
        layout_lost = findViewById(R.id.layout_lost);
        layout_done = findViewById(R.id.layout_done);
        layout_history = findViewById(R.id.layout_history);
        layout_qna = findViewById(R.id.layout_qna);
        layout_compare = findViewById(R.id.layout_compare);
        layout_category = findViewById(R.id.layout_category);
        layout_keyword = findViewById(R.id.layout_keyword);
        layout_seller = findViewById(R.id.layout_seller);
        layout_blocklist = findViewById(R.id.layout_blocklist);

        watchlist_ing = findViewById(R.id.watchlist_ing);
        watchlist_end = findViewById(R.id.watchlist_end);
        watchlist_sort = findViewById(R.id.watchlist_sort);
        recyclerView_watchlist = findViewById(R.id.recyclerView_watchlist);

        // The index passed depends on function: 0 gives 2, 1 gives 3, and any other value gives 5.
        if ( function == 0) {
            new NavigationBarUtillity(this,2);
        } else if ( function == 1) {
            new NavigationBarUtillity(this, 3);
        } else {
            new NavigationBarUtillity(this, 5);
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without starting another one, so the user returns to whatever
                // is below it on the back stack.
                finish();
            }
        });

        search_bar_title = findViewById(R.id.search_bar_title);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This jumps straight to the top with no smooth scroll.
                nestedScrollView.scrollTo(0,0);
            }
        });

        // These controls live inside the pager pages, so they are looked up in item_view and
        // favour_view, not the activity layout. This must come after the inflation above.
        function_watchlist = item_view.findViewById(R.id.function_watchlist);
        function_bid = item_view.findViewById(R.id.function_bid);
        function_won = item_view.findViewById(R.id.function_won);
        function_lost = item_view.findViewById(R.id.function_lost);
        function_compare = item_view.findViewById(R.id.function_compare);
        function_qna = item_view.findViewById(R.id.function_qna);
        function_history = item_view.findViewById(R.id.function_history);
        function_done = item_view.findViewById(R.id.function_done);

        function_category = favour_view.findViewById(R.id.function_category);
        function_keyword = favour_view.findViewById(R.id.function_keyword);
        function_seller = favour_view.findViewById(R.id.function_seller);
        function_blocklist = favour_view.findViewById(R.id.function_blocklist);

        imv_watchlist = item_view.findViewById(R.id.imv_watchlist);
        imv_bid = item_view.findViewById(R.id.imv_bid);
        imv_won = item_view.findViewById(R.id.imv_won);
        imv_lost = item_view.findViewById(R.id.imv_lost);
        imv_compare = item_view.findViewById(R.id.imv_compare);
        imv_qna = item_view.findViewById(R.id.imv_qna);
        imv_history = item_view.findViewById(R.id.imv_history);
        imv_done = item_view.findViewById(R.id.imv_done);

        imv_category = favour_view.findViewById(R.id.imv_category);
        imv_keyword = favour_view.findViewById(R.id.imv_keyword);
        imv_seller = favour_view.findViewById(R.id.imv_seller);
        imv_blocklist = favour_view.findViewById(R.id.imv_blocklist);

        tv_watchlist = item_view.findViewById(R.id.tv_watchlist);
        tv_bid = item_view.findViewById(R.id.tv_bid);
        tv_won = item_view.findViewById(R.id.tv_won);
        tv_lost = item_view.findViewById(R.id.tv_lost);
        tv_compare = item_view.findViewById(R.id.tv_compare);
        tv_qna = item_view.findViewById(R.id.tv_qna);
        tv_history = item_view.findViewById(R.id.tv_history);
        tv_done = item_view.findViewById(R.id.tv_done);

        tv_category = favour_view.findViewById(R.id.tv_category);
        tv_keyword = favour_view.findViewById(R.id.tv_keyword);
        tv_seller = favour_view.findViewById(R.id.tv_seller);
        tv_blocklist = favour_view.findViewById(R.id.tv_blocklist);

        // Each handler builds its section and then creates a NavigationBarUtillity with an index.
        // The instance is thrown away, so only the constructor's work takes effect.
        function_watchlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWatchlist();
                new NavigationBarUtillity(ItemFunctionActivity.this,2);
            }
        });

        function_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBidView(layout_bid);
                int position = NavigationBarUtillity.location;
                new NavigationBarUtillity(ItemFunctionActivity.this,3);
            }
        });

        function_won.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWonView(layout_won);
                int position = NavigationBarUtillity.location;
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_lost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLostView(layout_lost);
                int position = NavigationBarUtillity.location;
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDoneView(layout_done);
                int position = NavigationBarUtillity.location;
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initHistoryView(layout_history);
                int position = NavigationBarUtillity.location;
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_qna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initQnaView(layout_qna);
                int position = NavigationBarUtillity.location;
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCompareView(layout_compare);
                int position = NavigationBarUtillity.location;
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCategoryView(layout_category);
                int position = NavigationBarUtillity.location;
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initKeywordView(layout_keyword);
                int position = NavigationBarUtillity.location;
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSellerView(layout_seller);
                int position = NavigationBarUtillity.location;
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_blocklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBlocklistView(layout_blocklist);
                int position = NavigationBarUtillity.location;
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

    }

    /**
     * Both pages are created once and kept in pageList. The pager adds and removes the same two
     * View objects instead of inflating new ones. The View itself is the key returned by
     * instantiateItem.
     */
    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position must be 0 or 1 while pageList holds two pages. Any other value throws
            // IndexOutOfBoundsException.
            container.addView(pageList.get(position));
            return pageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This detaches the view but keeps it in pageList, so a later instantiateItem can add
            // the same view again.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This is a reference comparison. It works only because instantiateItem returns the
            // page View itself as its key.
            return object == view;
        }

    }

    /**
     * Also stores the saved ID in the id field as a side effect. The result is a boxed Boolean but
     * is never null; the user counts as logged in exactly when "ID" exists in the "TELNOTOR"
     * preferences.
     */
    private Boolean checkLogin() {
        SharedPreferences preferences = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
        id = preferences.getString("ID", null);
        if (id != null) {
            return true;
        } else {
            // When no ID is saved, the user is told with a long toast and false is returned.
            // Nothing else is done here.
            Toast.makeText(this,getString(R.string.item_login),Toast.LENGTH_LONG).show();
            return false;
        }
    }

}
