package tw.com.telnotor.ebay;
import android.content.Intent;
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

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.jpshopping.JpItemFunctionActivity;
import tw.com.telnotor.library.NavigationBarUtillity;

public class EbayItemFunctionActivity extends AppCompatActivity {
    private ViewPager mViewPager;
    private TabLayout mTablayout;
    private List<View> pageList;
    private RelativeLayout watchlist_ing,watchlist_end,watchlist_all,watchlist_sort;
    private RelativeLayout expand_img1,expand_title1,expand_layout1,expand_yahoo,expand_jpshopping;

    private ImageView imv_watchlist,imv_bid,imv_won,imv_lost,imv_compare,imv_qna,imv_history,imv_done;
    private ImageView imv_category,imv_keyword,imv_seller,imv_blocklist;

    private TextView back;
    private TextView search_bar_title;
    private FloatingActionButton fab;
    private NestedScrollView nestedScrollView;

    private TextView tv_watchlist,tv_bid,tv_won,tv_lost,tv_compare,tv_qna,tv_history,tv_done;
    private TextView tv_category,tv_keyword,tv_seller,tv_blocklist;
    private LinearLayout layout_watchlist_all,layout_watchlist_over;
    private LinearLayout layout_watchlist,layout_bid,layout_won,layout_lost,layout_compare,layout_qna,layout_history,layout_done;
    private LinearLayout layout_category,layout_keyword,layout_seller,layout_blocklist;

    private RelativeLayout function_watchlist, function_bid,function_won, function_lost, function_done;
    private RelativeLayout function_history, function_qna,function_compare;
    private RelativeLayout function_category, function_keyword, function_seller, function_blocklist;

    private View item_view,favour_view;
    private RecyclerView recyclerView_watchlist;

    private boolean isExpanded1 = true;

    private int function = 0;

    private String id;

    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same pre-inflated page view is attached every time, so it must already have been
            // removed from any previous container (destroyItem does that), or addView will throw.
            container.addView(pageList.get(position));
            return pageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object from instantiateItem is the page view itself, so an identity check is
            // enough.
            return object == view;
        }
    }

    private void initView() {
        mTablayout = findViewById(R.id.tabs);
        mTablayout.addTab(mTablayout.newTab().setText(R.string.function_title1));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.function_title2));
        mTablayout.setTabTextColors(getResources().getColor(R.color.tab_no_select), getResources().getColor(R.color.theme_blue));

        mViewPager = findViewById(R.id.pager);
        expand_img1 = findViewById(R.id.expand_img1);
        expand_title1 = findViewById(R.id.expand_title1);
        expand_layout1 = findViewById(R.id.expand_layout1);
        expand_yahoo = findViewById(R.id.expand_yahoo);
        expand_jpshopping = findViewById(R.id.expand_jpshopping);

        // Moves the pager up by 10% of its own height over 300 ms, e.g. a 400 px tall pager slides
        // 40 px. The Y values are RELATIVE_TO_SELF fractions, not pixels.
        final TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);
        // Reverse of the hide move: starts 10% of the pager's height above its place and slides
        // back down.
        final TranslateAnimation mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,0.0f,TranslateAnimation.RELATIVE_TO_SELF,0.0f,
                TranslateAnimation.RELATIVE_TO_SELF,-0.1f,TranslateAnimation.RELATIVE_TO_SELF,0.0f);
        mShowAction.setDuration(300);

        // Arrow angle follows isExpanded1: 0 degrees when expanded, 180 when collapsed. It starts
        // expanded.
        expand_img1.setRotation(isExpanded1?0.0f:180.0f);
        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen by the tab bar's actual visibility, not by isExpanded1.
                // During the 300 ms hide animation the bar is still VISIBLE, so a second tap
                // starts the hide again.
                if (mTablayout.getVisibility() == View.VISIBLE){
                    BaseConfig.createRotateAnimator(expand_img1, 0.0f, 180.0f).start();
                    // The listener is set again on each collapse and replaces the previous one, so
                    // only one end callback runs per animation.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Views are hidden only when the animation ends. Hiding them before it
                            // starts would cut the slide off, because a GONE view is not drawn.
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
                    // Views are made visible before the show animation starts. An animation on a
                    // GONE view is not drawn.
                    mTablayout.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.VISIBLE);
                    expand_layout1.setVisibility(View.GONE);
                    mViewPager.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });
        expand_yahoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EbayItemFunctionActivity.this,ItemFunctionActivity.class);
                startActivity(intent);
                // finish() takes this screen off the back stack, so Back from the new screen does
                // not return here.
                finish();
                // The new activity is created only after this click handler returns, so it already
                // sees the updated static location value.
                NavigationBarUtillity.location = 0;
            }
        });
        expand_jpshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EbayItemFunctionActivity.this, JpItemFunctionActivity.class);
                startActivity(intent);
                finish();
                NavigationBarUtillity.location = 1;
            }
        });

        // pageList must be filled before setAdapter, because getCount and instantiateItem read it
        // directly.
        pageList = new ArrayList<>();
        // Inflated with no parent, so the root's layout params are not applied until the adapter
        // adds the page to the pager.
        item_view = LayoutInflater.from(this).inflate(R.layout.function_item_bar, null);
        pageList.add(item_view);
        favour_view = LayoutInflater.from(this).inflate(R.layout.function_favour_bar, null);
        pageList.add(favour_view);
        mViewPager.setAdapter(new SamplePagerAdapter());

        nestedScrollView = findViewById(R.id.nestedScrollView);

        layout_watchlist = findViewById(R.id.layout_watchlist);
        layout_watchlist_over = findViewById(R.id.layout_watchlist_over);
        layout_watchlist_all = findViewById(R.id.layout_watchlist_all);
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

        watchlist_ing= findViewById(R.id.watchlist_ing);
        watchlist_end= findViewById(R.id.watchlist_end);
        watchlist_all= findViewById(R.id.watchlist_all);
        watchlist_sort= findViewById(R.id.watchlist_sort);
        recyclerView_watchlist = findViewById(R.id.recyclerView_watchlist);

        // Picks the navigation bar index from function: 0 gives 2, 1 gives 3, any other value
        // gives 5.
        if(function == 0) {
            new NavigationBarUtillity(EbayItemFunctionActivity.this, 2);
        } else if(function == 1){
            new NavigationBarUtillity(EbayItemFunctionActivity.this, 3);
        } else {
            new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
        }

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search_bar_title = findViewById(R.id.search_bar_title);

        //返回頂部
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the top with no smooth scrolling.
                nestedScrollView.scrollTo(0,0);
            }
        });

        // Page controls are looked up on the inflated page views, not on the activity. The pages
        // are not yet attached to the activity's view tree, so the activity's findViewById would
        // not find them.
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

        // Each handler first runs its init method, then builds a NavigationBarUtillity. Watchlist
        // uses index 2, bid uses 3, and every other function uses 5.
        function_watchlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWatchlist();
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 2);
            }
        });

        function_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBidView(layout_bid);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 3);
            }
        });

        function_won.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWonView(layout_won);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_lost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLostView(layout_lost);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDoneView(layout_done);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initHistoryView(layout_history);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_qna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initQnaView(layout_qna);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCompareView(layout_compare);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCategoryView(layout_category);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initKeywordView(layout_keyword);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSellerView(layout_seller);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_blocklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBlocklistView(layout_blocklist);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });
    }

    /**
     * Reads the stored ID under key "ID" in the private "TELNOTOR" preferences and keeps it in the id
     * field as a side effect. Any non-null value counts as logged in. When the value is missing, a
     * long toast is shown and false is returned.
     */
    private Boolean checkLogin() {
        id = getSharedPreferences("TELNOTOR", MODE_PRIVATE).getString("ID", null);
        if (id != null) {
            return true;
        }
        Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
        return false;
    }

    // show the back-to-top button only after scrolling far enough
    private void setFabVisibility(int scrollY) {
        // The threshold is strict: at exactly 1000 px of scroll the button is still hidden.
        if (scrollY > 1000) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }
}
