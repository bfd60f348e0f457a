/*
 * Shows one page after another of marketplace search results, for one of four marketplaces picked
 * by jpCategoryClass "0" to "3". The results are narrowed by a keyword, category, seller, sort
 * order and filters, all read from the launching Intent. At startup the activity reads those
 * extras and picks the search endpoint. It then sends separate requests for the category
 * breadcrumb and children, the seller rating and the first page, and each page is stored in
 * sixteen parallel string lists that the adapter reads by position. One page ahead is fetched into
 * the matching pre_ lists and merged when the user scrolls to the bottom, and searchGeneration
 * makes answers from an older search be ignored. A change of sort, filter or a pull-to-refresh
 * clears and reloads in place through startSeach, while opening another category or marketplace
 * starts a new instance of this activity.
 */
package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.TelnotorFirebaseMessagingService;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.JpShoppingFilterDialog;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NavigationBarUtillity;
import tw.com.telnotor.library.VerticalAlignImageSpan;
import tw.com.telnotor.yahoo.AccountLoginActivity;

/**
 * Volley delivers listener callbacks on the main thread, so list and flag updates in the response
 * handlers run there. The getParams overrides run when a request body is built, so they read field
 * values as they stand at send time, not when the request was queued.
 */
public class JpCategoryListActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * Tab bar for the four marketplaces. initCategoryClass highlights the tab whose class matches
     * jpCategoryClass, showing its underline and bold text, and the click handlers in initView
     * open another instance of this activity for the others.
     */
    private RelativeLayout rakuten_layout, mercari_layout, jdshopping_layout, rakuma_layout;
    private TextView rakuten_tv, mercari_tv, jdshopping_tv, rakuma_tv;
    private ImageView rakuten_line, mercari_line, jdshopping_line, rakuma_line;
    /**
     * recyclerView holds the search results; recyclerView_category_content is the two-column grid
     * of child categories shown when the child strip is expanded.
     */
    private RecyclerView recyclerView, recyclerView_category_content;
    /**
     * Header blocks above the results. Their visibility, together with the top margin given to
     * linearLayout_content, is recomputed from the have* flags whenever the header is collapsed or
     * restored.
     */
    private RelativeLayout relativeLayout_total_count, relativeLayout_category, relativeLayout_category_content
            , relativeLayout_category_content2, relativeLayout_category_content3;
    private TextView now_category, product_list_total_count, category_content_title;
    private ImageView product_list_filter, product_list_track, product_list_show, home_class_down, home_class_up;
    private RelativeLayout sort_rank_layout, sort_hot_layout, sort_new_layout, sort_price_layout, back;
    private EditText search_edit;
    private LinearLayout search_layout, linearLayout_content, linearLayout_content2, linearLayout_category_content
            , linearLayout_seller_star;
    private ImageView chat_image;
    private TextView sort_rank_tv, sort_hot_tv, sort_new_tv, sort_price_tv, seller_rate_tv, seller_tv;
    private ImageView sort_price_imv;
    private HorizontalScrollView category_class_ly;
    private RelativeLayout seller_layout;

    private RelativeLayout relativeLayout_no_item;
    private RelativeLayout relativeLayout_end_item;

    /**
     * p is the search keyword, sent as "keyword". sort_by is one of "ranking", "popular", "date"
     * or "price", and sort_mode is "asc" or "desc". SEARCH_URL is chosen by initCategoryClass and
     * used by every item, category and seller request.
     */
    private String p = "", category_id = "", category_title = "", seller = "", sort_by = "ranking", sort_mode = "asc"
            , jpCategoryClass = "0", SEARCH_URL = "";
    /**
     * id is refreshed by each checkLogin call and read by later requests; aid holds the push token
     * and is sent only for class "2". The four filter strings are sent only when non-empty, so an
     * empty string means no filter.
     */
    private String id, aid = "", sellerType = "", itemStatus = "", priceMax = "", priceMin = "";
    /**
     * Each flag says whether a header block should appear when the header is restored. They start
     * true and are cleared by GetBundle, getCategoryData or getSellerData when the extras or a
     * response leave nothing to show.
     */
    private Boolean haveCategory = true, haveChildCategory = true, haveCategoryClass = true;

    /**
     * Scroll metrics, refreshed on each downward scroll and used for the bottom-of-list test.
     */
    private int pastVisiblesItems, totalItemCount, visibleItemCount;
    /**
     * page is the number of the most recently requested page. initData resets it to 1 and each
     * getPreloadDataInfo call moves it ahead by one. Every request asks for rowsPerPage items.
     */
    private int page = 1, rowsPerPage = 20;
    /**
     * loading gates the bottom-of-list trigger so that one swipe merges at most one preloaded
     * page.
     */
    private boolean loading = true, loadingEnd = false;
    private GridLayoutManager mGridLayoutManager;
    /**
     * 1 means the two-column layout and 2 means the one-column layout. The value is stored under
     * "JP_LIST_SHOW" so the choice survives restarts.
     */
    private int grid = 1;
    /**
     * preloading: a fetched page is waiting in the pre_ lists. dataEnd: a preload came back with
     * no items. userReadyToLoad: the user reached the bottom before the preload finished.
     * preloadFailed: the last preload failed; the next bottom-of-list trigger asks for it again.
     */
    private boolean preloading = false, dataEnd = false, userReadyToLoad = false, preloadFailed = false;
    /**
     * Bumped by initData for each new search; a preload answer from an older search is ignored.
     */
    private int searchGeneration = 0;
    private RequestQueue requestQueue;
    private CountDownTimer cdt;

    /**
     * Search endpoints, one per marketplace class; initCategoryClass copies one of them into
     * SEARCH_URL.
     */
    private static final String RAKUTEN_SEARCH_URL = BaseConfig.getDomain() + "/app/jpshopping/rakuten/search_new.php";
    private static final String JDSHOPPING_SEARCH_URL = BaseConfig.getDomain() + "/app/jpshopping/jdirectitem/search_new.php";
    private static final String RAKUMA_SEARCH_URL = BaseConfig.getDomain() + "/app/jpshopping/rakuma/search_new.php";
    private static final String MERCARI_SEARCH_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/search_new.php";
    /**
     * The bookmarked-category endpoint and the endpoint used to add or remove watchlist entries.
     */
    private static String CATEGORY_URL = BaseConfig.getDomain() + "/app/jpshopping/bookmark/category.php";
    private static String QNA_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";

    /**
     * Parallel lists: index i in each describes the same result item. Every parsing and merging
     * path appends one entry to each of the sixteen lists per item, with optional keys stored as
     * "", so positions stay aligned for the adapter.
     */
    private List<String> itemId_List, itemImg_List, itemTitle_List, bidPrice_List, bidPriceLocal_List;
    private List<String> isCooperationSeller_List, sellerType_List, sellerId_List, categoryId_List;
    private List<String> eventTag_List, url_List, href_List, shopId_List;

    private List<String> inWatchList_List, inBlockList_List, watchid_List;
    /**
     * Mirror of the item lists for the page that is fetched ahead. getPreloadDataInfo replaces
     * them with new lists, and addPreloadRecyclerView or clearData empties them.
     */
    private List<String> pre_itemId_List, pre_itemImg_List, pre_itemTitle_List, pre_bidPrice_List, pre_bidPriceLocal_List;
    private List<String> pre_isCooperationSeller_List, pre_sellerType_List, pre_sellerId_List, pre_categoryId_List;
    private List<String> pre_eventTag_List, pre_url_List, pre_href_List, pre_shopId_List, pre_inWatchList_List;
    private List<String> pre_inBlockList_List, pre_watchid_List;
    /**
     * Replaced by setRecyclerView each time the first page arrives or the layout is toggled.
     */
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * isMyCategory tells whether the current category is bookmarked, and so whether the track
     * button removes it or offers to add it. myCategory_sn holds the identifier needed to delete
     * that bookmark.
     */
    private boolean isMyCategory = false;
    private String current_category = "", current_name = "", myCategory_memo = "", myCategory_sn = "";

    /**
     * Seller star rating parsed from the seller response; makeSellerStar turns it into five icons.
     */
    private Double seller_rate = 0.0;
    private Boolean haveSeller = true;
    /**
     * Comma-joined category names and ids from the root to the current category. They are sent
     * with each watchlist add, and when no category is open initNavigationBar sets them to the
     * marketplace root.
     */
    private String categorypath = "", categoryidpath = "";
    /**
     * "#,###" formats whole numbers with grouping, so 12345 becomes "12,345". ",##0.#" keeps one
     * fractional digit when it is non-zero, so 345.67 becomes "345.7" and 345.0 becomes "345".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private DecimalFormat mDecimalFormat2 = new DecimalFormat(",##0.#");
    /**
     * Category ids along the breadcrumb, excluding the root entry; getCategoryData hands them to
     * the navigation bar.
     */
    private ArrayList<String> category_path_list = new ArrayList<>();
    private NavigationBarUtillity navigation;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.ThemeAccount);
        setContentView(R.layout.activity_jp_category_list);
        if (BaseConfig.TEST_MODE) HTTPSTrustManager.allowAllSSL();
        // The order matters. Views must exist before GetBundle writes into them. GetBundle must
        // set jpCategoryClass and category_id before the navigation bar and initCategoryClass read
        // them. initCategoryClass must set SEARCH_URL before any request is sent, and initData
        // must create the lists before the first page's response appends to them.
        initView();
        GetBundle();
        initNavigationBar();
        signIn();
        initCategoryClass();
        initData();
        getSearchData();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers and drops the reference, so getRequestQueue would build a
        // fresh queue if anything asked for one later.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * The one request queue of this screen, stopped in onDestroy.
     */
    private RequestQueue getRequestQueue() {
        // Built on first use, so all requests of the screen share one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    private void initView() {
        back = findViewById(R.id.back);
        search_edit = findViewById(R.id.search_edit);

        now_category = findViewById(R.id.now_category);
        category_content_title = findViewById(R.id.category_content_title);
        home_class_down = findViewById(R.id.home_class_down);
        home_class_up = findViewById(R.id.home_class_up);
        linearLayout_category_content = findViewById(R.id.linearLayout_category_content);
        relativeLayout_category = findViewById(R.id.relativeLayout_category);
        relativeLayout_category_content = findViewById(R.id.relativeLayout_category_content);
        relativeLayout_category_content2 = findViewById(R.id.relativeLayout_category_content2);
        relativeLayout_category_content3 = findViewById(R.id.relativeLayout_category_content3);
        recyclerView_category_content = findViewById(R.id.recyclerView_category_content);

        relativeLayout_total_count = findViewById(R.id.relativeLayout_total_count);
        product_list_total_count = findViewById(R.id.product_list_total_count);
        product_list_filter = findViewById(R.id.product_list_filter);
        product_list_track = findViewById(R.id.product_list_track);
        product_list_show = findViewById(R.id.product_list_show);

        sort_rank_layout = findViewById(R.id.sort_rank_layout);
        sort_hot_layout = findViewById(R.id.sort_hot_layout);
        sort_new_layout = findViewById(R.id.sort_new_layout);
        sort_price_layout = findViewById(R.id.sort_price_layout);
        recyclerView = findViewById(R.id.recyclerView);
        search_layout = findViewById(R.id.search_layout);
        linearLayout_content = findViewById(R.id.linearLayout_content);
        linearLayout_content2 = findViewById(R.id.linearLayout_content2);
        chat_image = findViewById(R.id.chat_image);
        relativeLayout_no_item = findViewById(R.id.relativeLayout_no_item);
        relativeLayout_end_item = findViewById(R.id.relativeLayout_end_item);

        sort_rank_tv = findViewById(R.id.sort_rank_tv);
        sort_hot_tv = findViewById(R.id.sort_hot_tv);
        sort_new_tv = findViewById(R.id.sort_new_tv);
        sort_price_tv = findViewById(R.id.sort_price_tv);
        sort_price_imv = findViewById(R.id.sort_price_imv);
        category_class_ly = findViewById(R.id.category_class_ly);

        rakuten_layout = findViewById(R.id.rakuten_layout);
        mercari_layout = findViewById(R.id.mercari_layout);
        jdshopping_layout = findViewById(R.id.jdshopping_layout);
        rakuma_layout = findViewById(R.id.rakuma_layout);

        rakuten_tv = findViewById(R.id.rakuten_tv);
        mercari_tv = findViewById(R.id.mercari_tv);
        jdshopping_tv = findViewById(R.id.jdshopping_tv);
        rakuma_tv = findViewById(R.id.rakuma_tv);

        rakuten_line = findViewById(R.id.rakuten_line);
        mercari_line = findViewById(R.id.mercari_line);
        jdshopping_line = findViewById(R.id.jdshopping_line);
        rakuma_line = findViewById(R.id.rakuma_line);

        seller_layout = findViewById(R.id.seller_layout);
        linearLayout_seller_star = findViewById(R.id.linearLayout_seller_star);
        seller_tv = findViewById(R.id.seller_tv);
        seller_rate_tv = findViewById(R.id.seller_rate_tv);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reruns the current search from page 1 with the same keyword, category,
        // seller, sort and filters.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A TelnotorDialog shows progress during the reload, so the swipe spinner is stopped
                // at once.
                startSeach();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        back.setOnClickListener(view -> finish());

        // Scrolls the results back to the top and restores the full header, the same layout the
        // scroll listener restores when the first item becomes visible again.
        chat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.scrollToPosition(0);
                relativeLayout_end_item.setVisibility(View.GONE);

                if (haveSeller) {
                    seller_layout.setVisibility(View.VISIBLE);
                }
                recyclerView.setPadding(0, 0, 0, 0);
                // Top margin in dp for the results container. Each flag overrides the value rather
                // than adding to it: 200 with no category, 250 with a breadcrumb, 310 with the
                // child strip too, and 50 less when the marketplace tab bar is hidden. For
                // example, a category page without the tab bar gets 310 - 50 = 260 dp.
                int padding = 200;
                if (haveCategory) {
                    relativeLayout_category.setVisibility(View.VISIBLE);
                    padding = 250;
                }

                if (haveChildCategory) {
                    relativeLayout_category_content.setVisibility(View.VISIBLE);
                    padding = 310;
                }

                if (haveCategoryClass) {
                    category_class_ly.setVisibility(View.VISIBLE);
                } else {
                    padding -= 50;
                }

                // applyDimension multiplies by the display density, so 260 dp on a density-3
                // screen gives a 780-pixel margin.
                int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, pixel, 0, 0);
                linearLayout_content.setLayoutParams(params);

                linearLayout_content2.setVisibility(View.VISIBLE);
                chat_image.setVisibility(View.GONE);
            }
        });

        // Expands the child categories: the one-row strip is hidden and the full grid plus its
        // backing layer are shown.
        home_class_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relativeLayout_category_content.setVisibility(View.GONE);
                relativeLayout_category_content2.setVisibility(View.VISIBLE);
                relativeLayout_category_content3.setVisibility(View.VISIBLE);
            }
        });

        // Collapses the expanded grid back to the one-row strip.
        home_class_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relativeLayout_category_content.setVisibility(View.VISIBLE);
                relativeLayout_category_content2.setVisibility(View.GONE);
                relativeLayout_category_content3.setVisibility(View.GONE);
            }
        });

        relativeLayout_total_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // A tap on the layer behind the expanded grid collapses it, the same as the up arrow.
        relativeLayout_category_content3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relativeLayout_category_content.setVisibility(View.VISIBLE);
                relativeLayout_category_content2.setVisibility(View.GONE);
                relativeLayout_category_content3.setVisibility(View.GONE);
            }
        });

        // Each sort tab passes its key and label to updateSortOrder, which decides whether
        // anything is reloaded.
        sort_rank_layout.setOnClickListener(view -> updateSortOrder("ranking", sort_rank_tv));
        sort_hot_layout.setOnClickListener(view -> updateSortOrder("popular", sort_hot_tv));
        sort_new_layout.setOnClickListener(view -> updateSortOrder("date", sort_new_tv));
        sort_price_layout.setOnClickListener(view -> updateSortOrder("price", sort_price_tv));

        // Switching marketplace opens a new instance with class "0" instead of reloading in place;
        // tapping the current marketplace does nothing. Only one search term is carried over,
        // taken in this order: the keyword, then the category title as a keyword, then the seller.
        // Category id, filters and sort order are not passed.
        rakuten_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!jpCategoryClass.equals("0")) {
                    Intent it = new Intent(JpCategoryListActivity.this, JpCategoryListActivity.class);
                    it.putExtra("jpCategoryClass", "0");
                    if (p.length() > 0) {
                        it.putExtra("p", p);
                    } else if (category_title.length() > 0) {
                        // Keeps only ASCII letters, digits and CJK ideographs in the range U+4E00
                        // to U+9FA5, so a title such as "Bags & Shoes" becomes the keyword
                        // "BagsShoes".
                        String category = category_title.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5]", "");
                        it.putExtra("p", category);
                    } else if (seller.length() > 0) {
                        it.putExtra("seller", seller);
                    }
                    startActivity(it);
                }
            }
        });

        mercari_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!jpCategoryClass.equals("3")) {
                    Intent it = new Intent(JpCategoryListActivity.this, JpCategoryListActivity.class);
                    it.putExtra("jpCategoryClass", "3");
                    if (p.length() > 0) {
                        it.putExtra("p", p);
                    } else if (category_title.length() > 0) {
                        String category = category_title.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5]", "");
                        it.putExtra("p", category);
                    } else if (seller.length() > 0) {
                        it.putExtra("seller", seller);
                    }
                    startActivity(it);
                }
            }
        });

        jdshopping_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!jpCategoryClass.equals("1")) {
                    Intent it = new Intent(JpCategoryListActivity.this, JpCategoryListActivity.class);
                    it.putExtra("jpCategoryClass", "1");
                    if (p.length() > 0) {
                        it.putExtra("p", p);
                    } else if (category_title.length() > 0) {
                        String category = category_title.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5]", "");
                        it.putExtra("p", category);
                    } else if (seller.length() > 0) {
                        it.putExtra("seller", seller);
                    }
                    startActivity(it);
                }
            }
        });

        rakuma_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!jpCategoryClass.equals("2")) {
                    Intent it = new Intent(JpCategoryListActivity.this, JpCategoryListActivity.class);
                    it.putExtra("jpCategoryClass", "2");
                    if (p.length() > 0) {
                        it.putExtra("p", p);
                    } else if (category_title.length() > 0) {
                        String category = category_title.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5]", "");
                        it.putExtra("p", category);
                    } else if (seller.length() > 0) {
                        it.putExtra("seller", seller);
                    }
                    startActivity(it);
                }
            }
        });

        // Needs a stored login. A category already bookmarked is removed at once, while an
        // unbookmarked one opens the dialog where a memo can be typed before adding.
        product_list_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    if (isMyCategory) {
                        setMyCategoryDataInfo("delBookmarkCategory");
                    } else {
                        showFavoriteDialog();
                    }
                } else {
                    Toast.makeText(JpCategoryListActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                }
            }
        });

        product_list_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is given the current filters so it can show them. Its callback always
                // stores the four new values and updates the icon, but reruns the search only when
                // startSearch is true.
                new JpShoppingFilterDialog(JpCategoryListActivity.this, jpCategoryClass, sellerType
                        , itemStatus, priceMax, priceMin, new JpShoppingFilterDialog.FilterListener() {
                    @Override
                    public void setFilter(String mSellerType, String mItemStatus, String mItemPriceMax, String mItemPriceMin, Boolean startSearch) {
                        sellerType = mSellerType;
                        itemStatus = mItemStatus;
                        priceMax = mItemPriceMax;
                        priceMin = mItemPriceMin;

                        // The plain icon means no filter is set; any non-empty filter switches to
                        // the filled icon.
                        if (sellerType.length() == 0 && itemStatus.length() == 0 && priceMax.length() == 0 && priceMin.length() == 0) {
                            product_list_filter.setImageResource(R.drawable.product_list_filter);
                        } else {
                            product_list_filter.setImageResource(R.drawable.product_list_filter_full);
                        }

                        if (startSearch) {
                            startSeach();
                        }
                    }
                });
            }
        });

        // Switches between the two layouts, saves the choice, and rebuilds the adapter so that new
        // view holders are inflated with the matching item layout.
        product_list_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (grid == 1) {
                    grid = 2;
                    product_list_show.setImageResource(R.drawable.product_list_show2);
                    SharedPreferences data = getSharedPreferences(DATA, Context.MODE_PRIVATE);
                    data.edit().putInt("JP_LIST_SHOW", grid).apply();
                } else if (grid == 2) {
                    grid = 1;
                    product_list_show.setImageResource(R.drawable.product_list_show);
                    SharedPreferences data = getSharedPreferences(DATA, Context.MODE_PRIVATE);
                    data.edit().putInt("JP_LIST_SHOW", grid).apply();
                }
                setRecyclerView();
            }
        });

        // Restores the saved layout choice before the first page is shown. Any stored value other
        // than 1 or 2 keeps its number but changes no icon.
        SharedPreferences data = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        grid = data.getInt("JP_LIST_SHOW", 1);
        if (grid == 1) {
            product_list_show.setImageResource(R.drawable.product_list_show);
        } else if (grid == 2) {
            product_list_show.setImageResource(R.drawable.product_list_show2);
        }

        // Any failure while reading the push token leaves aid empty instead of stopping the screen
        // from opening.
        String firebase_token = "";
        try {
            firebase_token = TelnotorFirebaseMessagingService.getToken_2(this);
        } catch (Exception e) {
            Log.i(TAG, "firebase_token Exception :" + e);
        }
        aid = firebase_token;
    }

    /**
     * Each extra has a default, and with no extras at all the field initializers stay in place. So
     * a bare launch searches class "0", sorted by "ranking" in "asc" order, with no keyword,
     * category or seller.
     */
    private void GetBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            p = bundle.getString("p", "");
            category_id = bundle.getString("category_id", "");
            category_title = bundle.getString("category_title", "");
            seller = bundle.getString("seller", "");
            jpCategoryClass = bundle.getString("jpCategoryClass", "0");
            sellerType = bundle.getString("sellerType", "");
            itemStatus = bundle.getString("itemStatus", "");
            priceMax = bundle.getString("priceMax", "");
            priceMin = bundle.getString("priceMin", "");
            sort_by = bundle.getString("sort_by", "ranking");
            sort_mode = bundle.getString("sort_mode", "asc");
        }
        // These three values are treated as "no category", so the category header, the bookmark
        // button and the category request are all skipped.
        if (category_id.equals("0") || category_id.equals("0000") || category_id.equals("null")) {
            category_id = "";
        }

        if (p.length() > 0) {
            search_edit.setText(p);
        }
        // With a category, the breadcrumb and the bookmark button are shown. getCategoryData may
        // still hide them later if the response has no path.
        if (category_id.length() > 0) {
            relativeLayout_category.setVisibility(View.VISIBLE);
            product_list_track.setVisibility(View.VISIBLE);
        } else {
            // Without a category there is neither breadcrumb nor child strip, so both flags are
            // cleared and the results start 200 dp down.
            relativeLayout_category.setVisibility(View.GONE);
            product_list_track.setVisibility(View.GONE);
            haveCategory = false;
            haveChildCategory = false;
            final int padding_pixel = 200;
            int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_pixel, getResources().getDisplayMetrics());
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, pixel, 0, 0);
            linearLayout_content.setLayoutParams(params);
        }

        // A seller page shows the seller bar.
        if (seller.length() > 0) {
            seller_layout.setVisibility(View.VISIBLE);
            haveSeller = true;
            // With neither keyword nor category, the tab bar is hidden as well and the margin
            // falls to 150 dp, which overrides the 200 dp set just above. That is the same value
            // the header formula gives with all three flags cleared: 200 - 50.
            if (p.length() == 0 && category_id.length() == 0) {
                category_class_ly.setVisibility(View.GONE);
                haveCategoryClass = false;
                int padding = 150;
                int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, pixel, 0, 0);
                linearLayout_content.setLayoutParams(params);
            } else {
                category_class_ly.setVisibility(View.VISIBLE);
                haveCategoryClass = true;
            }

        } else {
            seller_layout.setVisibility(View.GONE);
            haveSeller = false;
        }

        // Same icon rule as the filter dialog callback, here applied to filters that came in with
        // the Intent.
        if (sellerType.length() == 0 && itemStatus.length() == 0 && priceMax.length() == 0 && priceMin.length() == 0) {
            product_list_filter.setImageResource(R.drawable.product_list_filter);
        } else {
            product_list_filter.setImageResource(R.drawable.product_list_filter_full);
        }

        // Highlights the sort tab received from the Intent. For price, the arrow shows the
        // direction; any sort_mode other than "desc" shows ascending.
        if (sort_by.equals("ranking")) {
            sort_rank_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
        } else if (sort_by.equals("popular")) {
            sort_hot_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
        } else if (sort_by.equals("date")) {
            sort_new_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
        } else if (sort_by.equals("price")) {
            sort_price_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
            if (sort_mode.equals("desc")) {
                sort_price_imv.setImageResource(R.drawable.product_list_sort_down);
            } else {
                sort_price_imv.setImageResource(R.drawable.product_list_sort_top);
            }
        }
    }

    /**
     * Sets the shared static selected-tab index of the navigation bar: classes "0" to "3" map to 1
     * to 4, and anything else falls back to 1. With no category, the category path is the
     * marketplace root, with id "0".
     */
    private void initNavigationBar() {
        navigation = new NavigationBarUtillity(this, 1);
        switch (jpCategoryClass) {
            case "0":
                NavigationBarUtillity.location = 1;
                if (category_id.length() == 0) {
                    categorypath = "日本樂天";
                    categoryidpath = "0";
                }
                break;
            case "1":
                NavigationBarUtillity.location = 2;
                if (category_id.length() == 0) {
                    categorypath = "JDirectItems Shopping";
                    categoryidpath = "0";
                }
                break;
            case "2":
                NavigationBarUtillity.location = 3;
                if (category_id.length() == 0) {
                    categorypath = "Rakuten Rakuma";
                    categoryidpath = "0";
                }
                break;
            case "3":
                NavigationBarUtillity.location = 4;
                if (category_id.length() == 0) {
                    categorypath = "mercari";
                    categoryidpath = "0";
                }
                break;
            default:
                NavigationBarUtillity.location = 1;
                if (category_id.length() == 0) {
                    categorypath = "日本樂天";
                    categoryidpath = "0";
                }
                break;
        }
    }

    /**
     * Signs in again only when a login id is stored.
     */
    private void signIn() {
        if (checkLogin()) {
            AppSignIn appSignIn = new AppSignIn(this);
            appSignIn.SignIn();
        }
    }

    /**
     * Has a side effect: it stores the saved login id in the id field, or null when none is saved.
     * Request builders that later read id depend on this call having run.
     */
    private Boolean checkLogin() {
        SharedPreferences data = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = data.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * clearData must come first. It empties the lists the current adapter still holds and notifies
     * the removal before initData swaps in new lists. getSearchData then asks for page 1 and
     * builds a new adapter when the answer arrives.
     */
    private void startSeach() {
        clearData();
        initData();
        getSearchData();
    }

    /**
     * Tapping the active tab only matters for price, where it flips between asc and desc and
     * reloads; tapping the active ranking, popular or date tab does nothing. A new tab always
     * starts in asc order: every label is greyed, the arrow is reset to neutral and then set to
     * ascending if the tab is price, and the search reloads.
     */
    private void updateSortOrder(String mSortBy, TextView sort_tv) {
        if (sort_by.equals(mSortBy)) {
            if (mSortBy.equals("price")) {
                if (sort_mode.equals("asc")) {
                    sort_mode = "desc";
                    sort_price_imv.setImageResource(R.drawable.product_list_sort_down);
                } else if (sort_mode.equals("desc")) {
                    sort_mode = "asc";
                    sort_price_imv.setImageResource(R.drawable.product_list_sort_top);
                }
                startSeach();
            }
        } else {
            sort_by = mSortBy;
            sort_mode = "asc";
            sort_rank_tv.setTextColor(getResources().getColor(R.color.q_gray1));
            sort_hot_tv.setTextColor(getResources().getColor(R.color.q_gray1));
            sort_new_tv.setTextColor(getResources().getColor(R.color.q_gray1));
            sort_price_tv.setTextColor(getResources().getColor(R.color.q_gray1));
            sort_price_imv.setImageResource(R.drawable.product_list_sort_top_down);

            sort_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
            if (mSortBy.equals("price")) {
                sort_price_imv.setImageResource(R.drawable.product_list_sort_top);
            }

            startSeach();
        }
    }

    /**
     * Sets up the marketplace given by jpCategoryClass: highlights its tab, picks SEARCH_URL, and
     * makes the search box open the keyword search screen with the current keyword, category and
     * seller. isRakuten is true only for class "0".
     */
    private void initCategoryClass() {
        if (jpCategoryClass.equals("0")) {
            rakuten_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
            rakuten_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rakuten_line.setVisibility(View.VISIBLE);
            SEARCH_URL = RAKUTEN_SEARCH_URL;

            search_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(JpCategoryListActivity.this, JpKeywordSearchActivity.class);
                    it.putExtra("jpCategoryClass", jpCategoryClass);
                    it.putExtra("isRakuten", true);
                    it.putExtra("p", p);
                    it.putExtra("category_id", category_id);
                    it.putExtra("category_title", category_title);
                    it.putExtra("seller", seller);
                    startActivity(it);
                }
            });
            // The text field does not take typing here; a tap on it is sent to the search layout's
            // handler.
            search_edit.setOnClickListener(view -> search_layout.callOnClick());

        } else if (jpCategoryClass.equals("1")) {
            jdshopping_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
            jdshopping_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            jdshopping_line.setVisibility(View.VISIBLE);
            SEARCH_URL = JDSHOPPING_SEARCH_URL;

            search_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(JpCategoryListActivity.this, JpKeywordSearchActivity.class);
                    it.putExtra("jpCategoryClass", jpCategoryClass);
                    it.putExtra("isRakuten", false);
                    it.putExtra("p", p);
                    it.putExtra("category_id", category_id);
                    it.putExtra("category_title", category_title);
                    it.putExtra("seller", seller);
                    startActivity(it);
                }
            });
            search_edit.setOnClickListener(view -> search_layout.callOnClick());

        } else if (jpCategoryClass.equals("2")) {
            rakuma_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
            rakuma_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rakuma_line.setVisibility(View.VISIBLE);
            SEARCH_URL = RAKUMA_SEARCH_URL;

            search_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(JpCategoryListActivity.this, JpKeywordSearchActivity.class);
                    it.putExtra("jpCategoryClass", jpCategoryClass);
                    it.putExtra("isRakuten", false);
                    it.putExtra("p", p);
                    it.putExtra("category_id", category_id);
                    it.putExtra("category_title", category_title);
                    it.putExtra("seller", seller);
                    startActivity(it);
                }
            });
            search_edit.setOnClickListener(view -> search_layout.callOnClick());

        } else if (jpCategoryClass.equals("3")) {
            mercari_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
            mercari_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mercari_line.setVisibility(View.VISIBLE);
            SEARCH_URL = MERCARI_SEARCH_URL;

            search_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(JpCategoryListActivity.this, JpKeywordSearchActivity.class);
                    it.putExtra("jpCategoryClass", jpCategoryClass);
                    it.putExtra("isRakuten", false);
                    it.putExtra("p", p);
                    it.putExtra("category_id", category_id);
                    it.putExtra("category_title", category_title);
                    it.putExtra("seller", seller);
                    startActivity(it);
                }
            });
            search_edit.setOnClickListener(view -> search_layout.callOnClick());

        }

        // These requests post to SEARCH_URL, so they must run after it has been chosen above.
        if (category_id.length() > 0) {
            getCategoryData();
        }
        if (seller.length() > 0) {
            getSellerData();
        }
    }

    /**
     * Loads the current category's breadcrumb path and its child categories, builds the breadcrumb
     * bar and child views, and sets category_title and the category path fields. A failed parse
     * hides the breadcrumb; a network error only shows a toast.
     */
    private void getCategoryData() {
        try {
            final JSONObject key = new JSONObject();
            if (category_id.length() > 0) {
                key.put("categoryId", category_id);
            }

            StringRequest stringRequest = new StringRequest(Request.Method.POST, SEARCH_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, response + "");
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject data = new JSONObject(object.getString("data"));
                        JSONObject details = new JSONObject(data.getString("details"));
                        // Expects data.details.path and, further down, data.details.children. Each
                        // is parsed with JSONObject or JSONArray from a string value; a missing
                        // key throws and lands in the catch below.
                        JSONArray path = new JSONArray(details.getString("path"));

                        List<String> categoryIdPath_List = new ArrayList<>();
                        List<String> categoryTitlePath_List = new ArrayList<>();
                        // The path list is rebuilt from scratch so a repeated call does not
                        // duplicate ids.
                        if (category_path_list != null && category_path_list.size() > 0) {
                            category_path_list.clear();
                        }
                        // Inside these loops p is the int index, which shadows the keyword field
                        // p. The first entry replaces categorypath and categoryidpath, and later
                        // entries are appended after a comma. A path of A, B, C therefore gives
                        // "A,B,C", while category_path_list gets only B's and C's ids.
                        for (int p = 0; p < path.length(); p++) {
                            categoryIdPath_List.add(path.getJSONObject(p).getString("categoryId"));
                            categoryTitlePath_List.add(path.getJSONObject(p).getString("categoryName"));
                            if (p != 0) {
                                categorypath = categorypath + "," + path.getJSONObject(p).getString("categoryName");
                                categoryidpath = categoryidpath + "," + path.getJSONObject(p).getString("categoryId");
                            } else {
                                categorypath = path.getJSONObject(p).getString("categoryName");
                                categoryidpath = path.getJSONObject(p).getString("categoryId");
                            }

                            // The last path entry is the current category. Its name becomes
                            // category_title, and only now, with the title known, is the bookmark
                            // lookup started.
                            if (p == path.length() - 1) {
                                category_title = path.getJSONObject(p).getString("categoryName");
                                category_content_title.setText(path.getJSONObject(p).getString("categoryName"));
                                getMyCategoryDataInfo();
                            }
                            if (p != 0) {
                                category_path_list.add(path.getJSONObject(p).getString("categoryId"));
                            }
                        }
                        navigation.setCategoryPath(category_path_list);

                        // Each child is added both as a tap target in the one-row strip and to the
                        // two-column grid shown when the strip is expanded. Both open the child in
                        // a new instance through startIntent.
                        JSONArray child = new JSONArray(details.getString("children"));
                        List<String> categoryId_List = new ArrayList<>();
                        List<String> categoryTitle_List = new ArrayList<>();
                        linearLayout_category_content.removeAllViews();
                        for (int p = 0; p < child.length(); p++) {
                            View view = getLayoutInflater().inflate(R.layout.product_list_category, null);
                            TextView category_tv = view.findViewById(R.id.category_tv);

                            categoryId_List.add(child.getJSONObject(p).getString("categoryId"));
                            categoryTitle_List.add(child.getJSONObject(p).getString("categoryName"));
                            String new_id = child.getJSONObject(p).getString("categoryId");
                            category_tv.setText(child.getJSONObject(p).getString("categoryName"));
                            category_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startIntent(new_id);
                                }
                            });
                            linearLayout_category_content.addView(view);
                            setCategoryRecyclerView(categoryId_List, categoryTitle_List);
                        }
                        // With no children, the child strip is hidden and the margin becomes 250
                        // dp: breadcrumb only.
                        if (categoryId_List.size() > 0) {
                            relativeLayout_category_content.setVisibility(View.VISIBLE);
                        } else {
                            relativeLayout_category_content.setVisibility(View.GONE);
                            haveChildCategory = false;
                            final int padding_pixel = 250;
                            int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_pixel, getResources().getDisplayMetrics());
                            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, pixel, 0, 0);
                            linearLayout_content.setLayoutParams(params);
                        }
                        // An empty path leaves nothing for the breadcrumb, so the header falls
                        // back to the no-category layout with a 200 dp margin.
                        if (categoryIdPath_List.size() > 0) {
                            categoryBar(categoryIdPath_List, categoryTitlePath_List);
                        } else {
                            relativeLayout_category.setVisibility(View.GONE);
                            haveCategory = false;
                            haveChildCategory = false;
                            final int padding_pixel = 200;
                            int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_pixel, getResources().getDisplayMetrics());
                            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, pixel, 0, 0);
                            linearLayout_content.setLayoutParams(params);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse failure gets the same no-category layout as an empty path.
                        relativeLayout_category.setVisibility(View.GONE);
                        haveCategory = false;
                        haveChildCategory = false;
                        final int padding_pixel = 200;
                        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_pixel, getResources().getDisplayMetrics());
                        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, pixel, 0, 0);
                        linearLayout_content.setLayoutParams(params);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(JpCategoryListActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "error" + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "getCategoryInfo");
                    params.put("data", key.toString());
                    params.put("token", BaseConfig.getDate());
                    if (checkLogin()) {
                        params.put("id", id);
                    }
                    if (jpCategoryClass.equals("2")) {
                        params.put("aid", aid);
                    }
                    if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(SEARCH_URL, params.toString());
                    return params;
                }
            };

            RequestQueue requestQueue = getRequestQueue();
            // 30-second socket timeout, with Volley's default retry count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.i(TAG, "getCategoryData Exception " + e);
        }
    }

    /**
     * Builds the breadcrumb as one spannable text: the marketplace logo, then for each deeper
     * level an arrow icon and a tappable name. The root entry's name is never shown; the logo
     * stands in for it.
     */
    private void categoryBar(final List<String> categoryIdPath_List, List<String> categoryTitlePath_List) {
        SpannableStringBuilder spanStr = new SpannableStringBuilder();

        for (int j = 0; j < categoryIdPath_List.size(); j++) {
            if (j == 0) {
                // The logo image span covers only the first of these three spaces. Its size
                // depends on the class: 54 x 22 dp by default, 170 wide for "1", 112 for "2" and
                // 72 for "3".
                spanStr.append("   ");
                Drawable drawable = getResources().getDrawable(R.drawable.logo_rakuten);
                drawable.setBounds(0, 0, BaseConfig.dpToPx(this, 54), BaseConfig.dpToPx(this, 22));
                if (jpCategoryClass.equals("1")) {
                    drawable = getResources().getDrawable(R.drawable.logo_jdshopping);
                    drawable.setBounds(0, 0, BaseConfig.dpToPx(this, 170), BaseConfig.dpToPx(this, 22));
                } else if (jpCategoryClass.equals("2")) {
                    drawable = getResources().getDrawable(R.drawable.logo_rakuma);
                    drawable.setBounds(0, 0, BaseConfig.dpToPx(this, 112), BaseConfig.dpToPx(this, 22));
                } else if (jpCategoryClass.equals("3")) {
                    drawable = getResources().getDrawable(R.drawable.logo_mercari);
                    drawable.setBounds(0, 0, BaseConfig.dpToPx(this, 72), BaseConfig.dpToPx(this, 22));
                }
                spanStr.setSpan(new VerticalAlignImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Offsets for the appended text "   name  ". For example, with start 3 and a
                // four-letter name, the builder grows to 12 characters: the arrow covers index 3,
                // and the click span runs from 5 up to but not including 10, which is the last
                // space before the name plus the name itself.
                int start = spanStr.length();
                int iconStart = spanStr.length() + 1;
                int titleStart = spanStr.length() + 2;
                spanStr.append("   " + categoryTitlePath_List.get(j) + "  ");
                int titleEnd = spanStr.length() - 2;
                Drawable drawable = getResources().getDrawable(R.drawable.right_direction);
                drawable.setBounds(0, 0, BaseConfig.dpToPx(this, 5), BaseConfig.dpToPx(this, 9));
                spanStr.setSpan(new VerticalAlignImageSpan(drawable), start, iconStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                final String new_id = categoryIdPath_List.get(j);
                // Shows the name in grey without an underline and opens that level in a new
                // instance of this activity.
                spanStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startIntent(new_id);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.q_gray2));
                        ds.setUnderlineText(false);
                    }
                }, titleStart, titleEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        now_category.setText(spanStr);
        // ClickableSpan taps only reach their handlers when the TextView uses LinkMovementMethod.
        now_category.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens a new instance of this activity for the given category, carrying the keyword, seller,
     * marketplace, filters and sort order, so drilling down keeps the current search settings.
     */
    private void startIntent(String new_id) {
        Intent it = new Intent(this, JpCategoryListActivity.class);
        it.putExtra("category_id", new_id);
        it.putExtra("p", p);
        it.putExtra("seller", seller);
        it.putExtra("jpCategoryClass", jpCategoryClass);
        it.putExtra("sellerType", sellerType);
        it.putExtra("itemStatus", itemStatus);
        it.putExtra("priceMax", priceMax);
        it.putExtra("priceMin", priceMin);
        it.putExtra("sort_by", sort_by);
        it.putExtra("sort_mode", sort_mode);
        startActivity(it);
    }

    /**
     * A new two-column adapter is set on each call, so the grid shows whatever child lists it is
     * given last.
     */
    private void setCategoryRecyclerView(List<String> categoryId_List, List<String> categoryTitle_List) {
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView_category_content.setLayoutManager(mLayoutManager);
        RecyclerViewCategoryAdapter mAdapter = new RecyclerViewCategoryAdapter(categoryId_List, categoryTitle_List);
        recyclerView_category_content.setAdapter(mAdapter);
    }

    /**
     * Adapter for the expanded child grid. The two lists are parallel, with an id and a title at
     * each index, and the item count is taken from the title list.
     */
    private class RecyclerViewCategoryAdapter extends RecyclerView.Adapter<RecyclerViewCategoryAdapter.ViewHolder> {
        private List<String> id_List;
        private List<String> title_List;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout relativeLayout;
            public TextView title;

            public ViewHolder(View v) {
                super(v);
                relativeLayout = v.findViewById(R.id.relativeLayout);
                title = v.findViewById(R.id.title);
            }
        }

        public RecyclerViewCategoryAdapter(List<String> id_List, List<String> title_List) {
            this.id_List = id_List;
            this.title_List = title_List;
        }

        @Override
        public RecyclerViewCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_path_data_info, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewCategoryAdapter.ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startIntent(id_List.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }
    }

    /**
     * Fetches the seller's name and star rating for the seller bar. A failed parse hides the bar
     * for good by clearing haveSeller; a network error only shows a toast.
     */
    private void getSellerData() {
        try {
            final JSONObject key = new JSONObject();
            if (seller.length() > 0) {
                key.put("sellerId", seller);
            }

            StringRequest stringRequest = new StringRequest(Request.Method.POST, SEARCH_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, response + "");
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject data = new JSONObject(object.getString("data"));
                        JSONObject details = new JSONObject(data.getString("details"));

                        seller_tv.setText(details.getString("sellerName"));
                        // The rating arrives as a string. A non-numeric value throws
                        // NumberFormatException, which the catch below turns into a hidden seller
                        // bar. The label shows Double's text form, so a rating of 4 reads "4.0".
                        seller_rate = Double.parseDouble(details.getString("ratingStar"));
                        seller_rate_tv.setText(seller_rate + "");
                        makeSellerStar();

                    } catch (Exception e) {
                        e.printStackTrace();
                        seller_layout.setVisibility(View.GONE);
                        haveSeller = false;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(JpCategoryListActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "error" + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "getSellerRating");
                    params.put("data", key.toString());
                    params.put("token", BaseConfig.getDate());
                    if (checkLogin()) {
                        params.put("id", id);
                    }
                    if (jpCategoryClass.equals("2")) {
                        params.put("aid", aid);
                    }
                    if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(SEARCH_URL, params.toString());
                    return params;
                }
            };

            RequestQueue requestQueue = getRequestQueue();
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.i(TAG, "getSellerData Exception " + e);
        }
    }

    /**
     * Always draws five 11 dp star icons: one full star for each whole point, one half star when
     * there is a fraction, then empty stars. For example, 3.7 gives three full, one half and one
     * empty; exactly 3 gives three full and two empty. Each "> n" test comes before "== n" so
     * fractional values are caught first.
     */
    private void makeSellerStar() {
        linearLayout_seller_star.removeAllViews();
        linearLayout_seller_star.setVisibility(View.VISIBLE);
        if (seller_rate >= 5) {
            for (int i = 0; i < 5; i++) {
                ImageView star = new ImageView(this);
                LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                // setMargins takes pixels, so the 5-pixel gap is not scaled by density, unlike the
                // star size.
                star_layout.setMargins(5, 0, 0, 0);
                star.setImageResource(R.drawable.star_full);
                star.setLayoutParams(star_layout);
                linearLayout_seller_star.addView(star);
            }
        } else if (seller_rate > 4) {
            for (int i = 0; i < 4; i++) {
                ImageView star = new ImageView(this);
                LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                star_layout.setMargins(5, 0, 0, 0);
                star.setImageResource(R.drawable.star_full);
                star.setLayoutParams(star_layout);
                linearLayout_seller_star.addView(star);
            }
            ImageView star = new ImageView(this);
            LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                    (int) (11 * getResources().getDisplayMetrics().density),
                    (int) (11 * getResources().getDisplayMetrics().density));
            star_layout.setMargins(5, 0, 0, 0);
            star.setImageResource(R.drawable.star_half);
            star.setLayoutParams(star_layout);
            linearLayout_seller_star.addView(star);
        } else if (seller_rate == 4) {
            for (int i = 0; i < 4; i++) {
                ImageView star = new ImageView(this);
                LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                star_layout.setMargins(5, 0, 0, 0);
                star.setImageResource(R.drawable.star_full);
                star.setLayoutParams(star_layout);
                linearLayout_seller_star.addView(star);
            }
            ImageView star = new ImageView(this);
            LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                    (int) (11 * getResources().getDisplayMetrics().density),
                    (int) (11 * getResources().getDisplayMetrics().density));
            star_layout.setMargins(5, 0, 0, 0);
            star.setImageResource(R.drawable.star_null);
            star.setLayoutParams(star_layout);
            linearLayout_seller_star.addView(star);
        } else if (seller_rate > 3) {
            for (int i = 0; i < 3; i++) {
                ImageView star = new ImageView(this);
                LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                star_layout.setMargins(5, 0, 0, 0);
                star.setImageResource(R.drawable.star_full);
                star.setLayoutParams(star_layout);
                linearLayout_seller_star.addView(star);
            }
            ImageView star = new ImageView(this);
            LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                    (int) (11 * getResources().getDisplayMetrics().density),
                    (int) (11 * getResources().getDisplayMetrics().density));
            star_layout.setMargins(5, 0, 0, 0);
            star.setImageResource(R.drawable.star_half);
            star.setLayoutParams(star_layout);
            linearLayout_seller_star.addView(star);
            ImageView star2 = new ImageView(this);
            LinearLayout.LayoutParams star_layout2 = new LinearLayout.LayoutParams(
                    (int) (11 * getResources().getDisplayMetrics().density),
                    (int) (11 * getResources().getDisplayMetrics().density));
            star_layout2.setMargins(5, 0, 0, 0);
            star2.setImageResource(R.drawable.star_null);
            star2.setLayoutParams(star_layout2);
            linearLayout_seller_star.addView(star2);
        } else if (seller_rate == 3) {
            for (int i = 0; i < 3; i++) {
                ImageView star = new ImageView(this);
                LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                star_layout.setMargins(5, 0, 0, 0);
                star.setImageResource(R.drawable.star_full);
                star.setLayoutParams(star_layout);
                linearLayout_seller_star.addView(star);
            }
            for (int i = 0; i < 2; i++) {
                ImageView star = new ImageView(this);
                LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                star_layout.setMargins(5, 0, 0, 0);
                star.setImageResource(R.drawable.star_null);
                star.setLayoutParams(star_layout);
                linearLayout_seller_star.addView(star);
            }
        } else if (seller_rate > 2) {
            for (int i = 0; i < 2; i++) {
                ImageView star = new ImageView(this);
                LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                star_layout.setMargins(5, 0, 0, 0);
                star.setImageResource(R.drawable.star_full);
                star.setLayoutParams(star_layout);
                linearLayout_seller_star.addView(star);
            }
            ImageView star = new ImageView(this);
            LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                    (int) (11 * getResources().getDisplayMetrics().density),
                    (int) (11 * getResources().getDisplayMetrics().density));
            star_layout.setMargins(5, 0, 0, 0);
            star.setImageResource(R.drawable.star_half);
            star.setLayoutParams(star_layout);
            linearLayout_seller_star.addView(star);
            for (int i = 0; i < 2; i++) {
                ImageView star2 = new ImageView(this);
                LinearLayout.LayoutParams star_layout2 = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                star_layout2.setMargins(5, 0, 0, 0);
                star2.setImageResource(R.drawable.star_null);
                star2.setLayoutParams(star_layout2);
                linearLayout_seller_star.addView(star2);
            }
        } else if (seller_rate == 2) {
            for (int i = 0; i < 2; i++) {
                ImageView star = new ImageView(this);
                LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                star_layout.setMargins(5, 0, 0, 0);
                star.setImageResource(R.drawable.star_full);
                star.setLayoutParams(star_layout);
                linearLayout_seller_star.addView(star);
            }
            for (int i = 0; i < 3; i++) {
                ImageView star = new ImageView(this);
                LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                star_layout.setMargins(5, 0, 0, 0);
                star.setImageResource(R.drawable.star_null);
                star.setLayoutParams(star_layout);
                linearLayout_seller_star.addView(star);
            }
        } else if (seller_rate > 1) {
            ImageView star = new ImageView(this);
            LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                    (int) (11 * getResources().getDisplayMetrics().density),
                    (int) (11 * getResources().getDisplayMetrics().density));
            star_layout.setMargins(5, 0, 0, 0);
            star.setImageResource(R.drawable.star_full);
            star.setLayoutParams(star_layout);
            linearLayout_seller_star.addView(star);
            ImageView star2 = new ImageView(this);
            LinearLayout.LayoutParams star_layout2 = new LinearLayout.LayoutParams(
                    (int) (11 * getResources().getDisplayMetrics().density),
                    (int) (11 * getResources().getDisplayMetrics().density));
            star_layout2.setMargins(5, 0, 0, 0);
            star2.setImageResource(R.drawable.star_half);
            star2.setLayoutParams(star_layout2);
            linearLayout_seller_star.addView(star2);
            for (int i = 0; i < 3; i++) {
                ImageView star3 = new ImageView(this);
                LinearLayout.LayoutParams star_layout3 = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                star_layout3.setMargins(5, 0, 0, 0);
                star3.setImageResource(R.drawable.star_null);
                star3.setLayoutParams(star_layout3);
                linearLayout_seller_star.addView(star3);
            }
        } else if (seller_rate == 1) {
            ImageView star = new ImageView(this);
            LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                    (int) (11 * getResources().getDisplayMetrics().density),
                    (int) (11 * getResources().getDisplayMetrics().density));
            star_layout.setMargins(5, 0, 0, 0);
            star.setImageResource(R.drawable.star_full);
            star.setLayoutParams(star_layout);
            linearLayout_seller_star.addView(star);
            for (int i = 0; i < 4; i++) {
                ImageView star2 = new ImageView(this);
                LinearLayout.LayoutParams star_layout2 = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                star_layout2.setMargins(5, 0, 0, 0);
                star2.setImageResource(R.drawable.star_null);
                star2.setLayoutParams(star_layout2);
                linearLayout_seller_star.addView(star2);
            }
        } else if (seller_rate > 0) {
            ImageView star = new ImageView(this);
            LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                    (int) (11 * getResources().getDisplayMetrics().density),
                    (int) (11 * getResources().getDisplayMetrics().density));
            star_layout.setMargins(5, 0, 0, 0);
            star.setImageResource(R.drawable.star_half);
            star.setLayoutParams(star_layout);
            linearLayout_seller_star.addView(star);

            for (int i = 0; i < 4; i++) {
                ImageView star2 = new ImageView(this);
                LinearLayout.LayoutParams star_layout2 = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                star_layout2.setMargins(5, 0, 0, 0);
                star2.setImageResource(R.drawable.star_null);
                star2.setLayoutParams(star_layout2);
                linearLayout_seller_star.addView(star2);
            }
        } else {
            for (int i = 0; i < 5; i++) {
                ImageView star = new ImageView(this);
                LinearLayout.LayoutParams star_layout = new LinearLayout.LayoutParams(
                        (int) (11 * getResources().getDisplayMetrics().density),
                        (int) (11 * getResources().getDisplayMetrics().density));
                star_layout.setMargins(5, 0, 0, 0);
                star.setImageResource(R.drawable.star_null);
                star.setLayoutParams(star_layout);
                linearLayout_seller_star.addView(star);
            }
        }
    }

    /**
     * Dialog for adding the current category as a bookmark, with an optional memo. It shows the
     * marketplace name for jpCategoryClass, falling back to class "0" for unknown values.
     */
    private void showFavoriteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.favourite_category_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView category = dialog.findViewById(R.id.category);
        final EditText memo = dialog.findViewById(R.id.memo);
        Button sure_button = dialog.findViewById(R.id.sure_button);
        RelativeLayout close = dialog.findViewById(R.id.close);
        TextView title = dialog.findViewById(R.id.title);

        RelativeLayout relativeLayout5 = dialog.findViewById(R.id.relativeLayout5);
        relativeLayout5.setVisibility(View.VISIBLE);

        final TextView jpclass = dialog.findViewById(R.id.jpclass);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        switch (jpCategoryClass) {
            case "0":
                jpclass.setText("日本樂天");
                break;
            case "1":
                jpclass.setText("JDirectItems Shopping");
                break;
            case "2":
                jpclass.setText("Rakuma");
                break;
            case "3":
                jpclass.setText("mercari");
                break;
            default:
                jpclass.setText("日本樂天");
                break;
        }
        // A page without a category title shows the class "0" marketplace name in its place.
        if (category_title.length() == 0) {
            category.setText("日本樂天");
        } else {
            category.setText(category_title);
        }
        // Checks the login again at confirm time, stores the memo so the request includes it, and
        // sends the create action. The bookmark state is updated later from the response.
        sure_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    myCategory_memo = memo.getText().toString();
                    setMyCategoryDataInfo("createBookmarkCategory");
                    dialog.dismiss();
                } else {
                    Toast.makeText(JpCategoryListActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Asks the bookmark endpoint whether the current category is already bookmarked. A "200"
     * answer marks the page as bookmarked and keeps the memo and identifier for a later delete;
     * any other answer or error leaves the page unbookmarked without a message.
     */
    private void getMyCategoryDataInfo() {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "getBookmarkCategory");
            jsonObject.put("categoryID", category_id);

            // Each class maps to the domain name the bookmark endpoint expects. Any other class
            // sends no domain.
            if (jpCategoryClass.equals("0")) {
                jsonObject.put("domain", "rakuten");
            } else if (jpCategoryClass.equals("1")) {
                jsonObject.put("domain", "yahoo");
            } else if (jpCategoryClass.equals("2")) {
                jsonObject.put("domain", "rakuma");
            } else if (jpCategoryClass.equals("3")) {
                jsonObject.put("domain", "mercari");
            }

            jsonObject.put("tokon", BaseConfig.getDate());
            // Takes id from the most recent checkLogin call. This method runs only from the
            // category response, after onCreate's signIn check has already filled it.
            jsonObject.put("id", id);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, CATEGORY_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "response :  " + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.has("data")) {
                            JSONObject data = new JSONObject(object.getString("data"));
                            if (data.getString("code").equals("200")) {
                                JSONObject details = new JSONObject(data.getString("details"));
                                myCategory_memo = details.getString("memo");
                                // A JSON null read through getString comes back as the text
                                // "null", so it is turned back into an empty memo.
                                if (myCategory_memo.equals("null")) {
                                    myCategory_memo = "";
                                }
                                myCategory_sn = details.getString("sn");
                                product_list_track.setImageResource(R.drawable.product_list_track_full);
                                isMyCategory = true;
                            }
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "getMyCategoryDataInfo Exception :  " + e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "VolleyError :  " + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("data", jsonObject.toString());
                    if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(CATEGORY_URL, params.toString());
                    return params;
                }
            };
            RequestQueue requestQueue = getRequestQueue();
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds or removes the current category bookmark, depending on action, with a progress dialog
     * that is dismissed on either outcome.
     */
    private void setMyCategoryDataInfo(final String action) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CATEGORY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response :  " + response);
                // Any action other than delete is handled as an add when the response is parsed.
                if (action.equals("delBookmarkCategory")) {
                    parseFavoriteResponse(response, false);
                } else {
                    parseFavoriteResponse(response, true);
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The JSON body is built here, when Volley asks for the params, so it uses
                // category_title, myCategory_sn and the memo as they are at send time. A
                // JSONException leaves the params without "data".
                Map<String, String> params = new HashMap<>();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", action);
                    jsonObject.put("categoryID", category_id);
                    jsonObject.put("categoryTitle", category_title);
                    jsonObject.put("tokon", BaseConfig.getDate());
                    jsonObject.put("id", id);

                    if (jpCategoryClass.equals("0")) {
                        jsonObject.put("domain", "rakuten");
                    } else if (jpCategoryClass.equals("1")) {
                        jsonObject.put("domain", "yahoo");
                    } else if (jpCategoryClass.equals("2")) {
                        jsonObject.put("domain", "rakuma");
                    } else if (jpCategoryClass.equals("3")) {
                        jsonObject.put("domain", "mercari");
                    }

                    // Only a delete sends the stored identifier, which came from either the lookup
                    // or an earlier add.
                    if (action.equals("delBookmarkCategory")) {
                        jsonObject.put("sn", myCategory_sn);
                    }
                    // The memo is sent only when non-empty.
                    if (myCategory_memo.length() > 0) {
                        jsonObject.put("memo", myCategory_memo);
                    }
                    params.put("data", jsonObject.toString());
                } catch (JSONException e) {
                }
                if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(CATEGORY_URL, params.toString());
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Handles the bookmark endpoint's answer. An "error" object shows its message: for target
     * "auth" the login screen opens, otherwise a dialog repeats the message. A "data" object with
     * code "200" updates the bookmark state for the add or the delete, and any other code shows a
     * failure dialog.
     */
    private void parseFavoriteResponse(String response, Boolean isAdd) {
        try {
            Log.i("debug", response);
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("error")) {
                JSONObject error = new JSONObject(jsonObject.getString("error"));
                Toast.makeText(JpCategoryListActivity.this, error.getString("message"), Toast.LENGTH_SHORT).show();
                if (error.getString("target").equals("auth")) {
                    Intent it = new Intent(JpCategoryListActivity.this, AccountLoginActivity.class);
                    startActivity(it);
                } else {
                    final Dialog mDialog = new Dialog(JpCategoryListActivity.this);
                    mDialog.setContentView(R.layout.dialog_common);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.show();
                    mDialog.setCancelable(false);
                    TextView error_msg = mDialog.findViewById(R.id.error_msg);
                    error_msg.setText(error.getString("message"));
                    RelativeLayout sure = mDialog.findViewById(R.id.sure_layout);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    RelativeLayout close_rv = mDialog.findViewById(R.id.close_rv);
                    close_rv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                }
            } else if (jsonObject.has("data")) {
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                if (data.getString("code").equals("200")) {
                    if (isAdd) {
                        final Dialog dialog = new Dialog(JpCategoryListActivity.this);
                        dialog.setContentView(R.layout.dialog_common);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        dialog.setCancelable(false);
                        TextView error_msg = dialog.findViewById(R.id.error_msg);
                        error_msg.setText("加入成功");
                        RelativeLayout sure = dialog.findViewById(R.id.sure_layout);
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
                        close_rv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // After a successful add, the button switches to its filled state and the
                        // returned watchId is kept, so the next tap on the track button can delete
                        // this bookmark.
                        isMyCategory = true;
                        product_list_track.setImageResource(R.drawable.product_list_track_full);

                        JSONObject details = new JSONObject(data.getString("details"));
                        myCategory_sn = details.getString("watchId");
                    } else {
                        // After a successful delete, the bookmark state is cleared, so the next
                        // tap opens the add dialog again.
                        isMyCategory = false;
                        product_list_track.setImageResource(R.drawable.product_list_track);
                        myCategory_memo = "";
                        myCategory_sn = "";
                        final Dialog dialog = new Dialog(JpCategoryListActivity.this);
                        dialog.setContentView(R.layout.product_list_delete_toast);
                        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        dialog.show();

                        // Stretches the confirmation dialog over the whole window.
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        window.setAttributes(layoutParams);

                        // Closes the delete confirmation after 3 seconds, with 1-second ticks that
                        // do nothing. The timer is kept in cdt so onFinish can cancel it.
                        cdt = new CountDownTimer(3 * 1000, 1000) {
                            @Override
                            public void onTick(long l) {

                            }

                            @Override
                            public void onFinish() {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (cdt != null)
                                    cdt.cancel();
                            }
                        };
                        cdt.start();
                    }
                } else {
                    final Dialog mDialog = new Dialog(JpCategoryListActivity.this);
                    mDialog.setContentView(R.layout.dialog_common);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.show();
                    mDialog.setCancelable(false);
                    TextView error_msg = mDialog.findViewById(R.id.error_msg);
                    error_msg.setText("加入失敗");
                    RelativeLayout sure = mDialog.findViewById(R.id.sure_layout);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    RelativeLayout close_rv = mDialog.findViewById(R.id.close_rv);
                    close_rv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the current lists in place and notifies the removal, so the adapter that still holds
     * them reports 0 items and matches the notice. Preloaded data is dropped too, and only in that
     * case are loading and preloading reset.
     */
    private void clearData() {
        if (itemId_List != null && itemId_List.size() > 0) {
            int itemCount = itemId_List.size();
            itemId_List.clear();
            itemImg_List.clear();
            itemTitle_List.clear();
            bidPrice_List.clear();
            bidPriceLocal_List.clear();
            isCooperationSeller_List.clear();
            inWatchList_List.clear();
            inBlockList_List.clear();
            sellerType_List.clear();
            sellerId_List.clear();
            categoryId_List.clear();
            eventTag_List.clear();
            url_List.clear();
            href_List.clear();
            shopId_List.clear();
            watchid_List.clear();
            recyclerAdapter.notifyItemRangeRemoved(0, itemCount);
        }
        if (pre_itemId_List != null && pre_itemId_List.size() > 0) {
            pre_itemId_List.clear();
            pre_itemImg_List.clear();
            pre_itemTitle_List.clear();
            pre_bidPrice_List.clear();
            pre_bidPriceLocal_List.clear();
            pre_isCooperationSeller_List.clear();
            pre_inWatchList_List.clear();
            pre_inBlockList_List.clear();
            pre_sellerType_List.clear();
            pre_sellerId_List.clear();
            pre_categoryId_List.clear();
            pre_eventTag_List.clear();
            pre_url_List.clear();
            pre_href_List.clear();
            pre_shopId_List.clear();
            pre_watchid_List.clear();
            loading = true;
            preloading = false;
        }
    }

    /**
     * Starts a new search state: fresh item lists, page 1, loading armed and dataEnd cleared. The
     * generation bump makes any preload already in flight for the old search be ignored when it
     * answers.
     */
    private void initData() {
        itemId_List = new ArrayList<>();
        itemImg_List = new ArrayList<>();
        itemTitle_List = new ArrayList<>();
        bidPrice_List = new ArrayList<>();
        bidPriceLocal_List = new ArrayList<>();
        isCooperationSeller_List = new ArrayList<>();
        inWatchList_List = new ArrayList<>();
        inBlockList_List = new ArrayList<>();
        sellerType_List = new ArrayList<>();
        sellerId_List = new ArrayList<>();
        categoryId_List = new ArrayList<>();
        eventTag_List = new ArrayList<>();
        url_List = new ArrayList<>();
        href_List = new ArrayList<>();
        shopId_List = new ArrayList<>();
        watchid_List = new ArrayList<>();
        page = 1;
        searchGeneration++;
        loading = true;
        dataEnd = false;
    }

    /**
     * Requests the page held in page, usually 1, appends its items to the lists, shows the total
     * count and the empty or end markers, and then starts preloading the next page. A progress
     * dialog covers the request.
     */
    private void getSearchData() {
        try {
            product_list_total_count.setText("共 0 件");

            final TelnotorDialog progressDialog = new TelnotorDialog(this);
            progressDialog.show();

            // Only non-empty criteria are added to the JSON "data" field. The preload request
            // builds the same keys, so both pages come from the same query.
            final JSONObject key = new JSONObject();
            if (category_id.length() > 0) {
                key.put("categoryId", category_id);
            }
            if (seller.length() > 0) {
                key.put("sellerId", seller);
            }
            if (p.length() > 0) {
                key.put("keyword", p);
            }
            if (sort_by.length() > 0) {
                key.put("sortBy", sort_by);
            }
            if (sort_mode.length() > 0) {
                key.put("sortMode", sort_mode);
            }
            if (sellerType.length() > 0) {
                key.put("sellerType", sellerType);
            }
            if (priceMax.length() > 0) {
                key.put("priceMax", priceMax);
            }
            if (priceMin.length() > 0) {
                key.put("priceMin", priceMin);
            }
            // For class "3" the status string is trimmed, written back to itemStatus, and split
            // into one-character entries, so "ab" is sent as ["a","b"]. Other classes send the
            // string unchanged.
            if (itemStatus.length() > 0) {
                if (jpCategoryClass.equals("3")) {
                    itemStatus = itemStatus.trim();
                    JSONArray arrayStatus = new JSONArray();
                    for (int i = 0; i < itemStatus.length(); i++) {
                        String tag_result = itemStatus.substring(i, i + 1);
                        arrayStatus.put(tag_result);
                    }
                    key.put("itemStatus", arrayStatus);
                } else {
                    key.put("itemStatus", itemStatus);
                }
            }
            key.put("page", page);
            key.put("rowsPerPage", rowsPerPage);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, SEARCH_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, response + "");
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject data = new JSONObject(object.getString("data"));
                        JSONObject details = new JSONObject(data.getString("details"));

                        JSONArray itemList = new JSONArray(details.getString("itemList"));

                        // itemCount is parsed as a double and printed with grouping, so "1234"
                        // shows as 1,234.
                        product_list_total_count.setText("共 " + mDecimalFormat.format(Double.parseDouble(details.getString("itemCount"))) + " 件");
                        // Every item must have itemcode, itemTitle, price, priceLocal, sellerId,
                        // categoryId, inWatchList, inBlockList, img and eventTag. A missing one
                        // throws and jumps to the catch, which only sets the empty or list
                        // visibility.
                        for (int i = 0; i < itemList.length(); i++) {
                            itemId_List.add(itemList.getJSONObject(i).getString("itemcode"));
                            itemTitle_List.add(itemList.getJSONObject(i).getString("itemTitle"));
                            bidPrice_List.add(itemList.getJSONObject(i).getString("price"));
                            bidPriceLocal_List.add(itemList.getJSONObject(i).getString("priceLocal"));
                            sellerId_List.add(itemList.getJSONObject(i).getString("sellerId"));
                            categoryId_List.add(itemList.getJSONObject(i).getString("categoryId"));
                            inWatchList_List.add(itemList.getJSONObject(i).getString("inWatchList"));
                            inBlockList_List.add(itemList.getJSONObject(i).getString("inBlockList"));
                            itemImg_List.add(itemList.getJSONObject(i).getString("img"));
                            eventTag_List.add(itemList.getJSONObject(i).getString("eventTag"));

                            // These keys are optional, and an empty string keeps every list the
                            // same length when one is missing.
                            if (itemList.getJSONObject(i).has("url")) {
                                url_List.add(itemList.getJSONObject(i).getString("url"));
                            } else {
                                url_List.add("");
                            }
                            if (itemList.getJSONObject(i).has("href")) {
                                href_List.add(itemList.getJSONObject(i).getString("href"));
                            } else {
                                href_List.add("");
                            }
                            if (itemList.getJSONObject(i).has("sellerType")) {
                                sellerType_List.add(itemList.getJSONObject(i).getString("sellerType"));
                            } else {
                                sellerType_List.add("");
                            }
                            if (itemList.getJSONObject(i).has("isCooperationSeller")) {
                                isCooperationSeller_List.add(itemList.getJSONObject(i).getString("isCooperationSeller"));
                            } else {
                                isCooperationSeller_List.add("");
                            }

                            if (itemList.getJSONObject(i).has("shopId")) {
                                shopId_List.add(itemList.getJSONObject(i).getString("shopId"));
                            } else {
                                shopId_List.add("");
                            }

                            if (itemList.getJSONObject(i).has("watchlistId")) {
                                watchid_List.add(itemList.getJSONObject(i).getString("watchlistId"));
                            } else {
                                watchid_List.add("");
                            }
                        }

                        // Page 1 builds a new adapter and scroll listener and resets the header; a
                        // later page only notifies the current adapter.
                        if (page > 1) {
                            addRecyclerView();
                        } else {
                            setRecyclerView();
                        }
                        // Starts fetching the next page unless one is already waiting in the pre_
                        // lists.
                        if (preloading == false) {
                            getPreloadDataInfo();
                        }

                        // One or two results cannot be scrolled far enough to reach the bottom
                        // trigger, so the end marker is shown at once.
                        if (itemId_List.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            relativeLayout_no_item.setVisibility(View.VISIBLE);
                        } else if (itemId_List.size() <= 2) {
                            recyclerView.setVisibility(View.VISIBLE);
                            relativeLayout_no_item.setVisibility(View.GONE);
                            relativeLayout_end_item.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            relativeLayout_no_item.setVisibility(View.GONE);
                            relativeLayout_end_item.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (itemId_List.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            relativeLayout_no_item.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            relativeLayout_no_item.setVisibility(View.GONE);
                        }
                    }
                    // Runs after both the success and the parse-failure paths, so the progress
                    // dialog closes either way.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(JpCategoryListActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "error" + error);
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "getItemList");
                    params.put("data", key.toString());
                    params.put("token", BaseConfig.getDate());
                    if (checkLogin()) {
                        params.put("id", id);
                    }
                    if (jpCategoryClass.equals("2")) {
                        params.put("aid", aid);
                    }
                    if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(SEARCH_URL, params.toString());
                    return params;
                }
            };

            RequestQueue requestQueue = getRequestQueue();
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.i(TAG, "getSearchData Exception " + e);
        }
    }

    /**
     * Adds or removes the watchlist entry for the result at position, and on error code "0"
     * updates that row's watch state and redraws the list. The progress dialog cannot be
     * cancelled, which keeps the user from tapping other rows meanwhile.
     */
    private void setFunctionInfo(final String function, final int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        progressDialog.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, QNA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Passes every response to BaseConfig.checkNeedLogin before parsing it here.
                BaseConfig.checkNeedLogin(JpCategoryListActivity.this, response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("error_code").equals("0")) {
                        if (function.equals("watchlist_add")) {
                            // The returned watchlist_id is stored at the same position so a later
                            // tap can delete this entry.
                            watchid_List.set(position, object.getString("watchlist_id"));
                            inWatchList_List.set(position, "true");
                            recyclerAdapter.notifyDataSetChanged();
                        } else if (function.equals("watchlist_delete")) {
                            inWatchList_List.set(position, "false");
                            watchid_List.set(position, "");
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "setFunctionInfo Exception :  " + e);
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", function);
                params.put("id", id);

                // An add sends the item's link, title, yen price, image, href and category path.
                // These are read from the lists when Volley builds the body, using the position
                // captured when the row was bound.
                if (function.equals("watchlist_add")) {
                    String link = url_List.get(position);
                    String image = itemImg_List.get(position);
                    String title = itemTitle_List.get(position);
                    String price = bidPrice_List.get(position);
                    String sellerId = sellerId_List.get(position);
                    String priceLocal = bidPriceLocal_List.get(position);
                    String href = href_List.get(position);
                    String shopId = shopId_List.get(position);

                    params.put("url", link);
                    params.put("title", title);
                    params.put("unit_price", price);
                    params.put("img", image);
                    params.put("href", href);
                    // Class "3" sends sellerId when present, then shopId, and otherwise the empty
                    // sellerId. Class "2" sends sellerId, and the other classes send no seller.
                    if (jpCategoryClass.equals("3")) {
                        if (sellerId.length() > 0) {
                            params.put("seller", sellerId);
                        } else if (shopId.length() > 0) {
                            params.put("seller", shopId);
                        } else {
                            params.put("seller", sellerId);
                        }
                    } else if (jpCategoryClass.equals("2")) {
                        params.put("seller", sellerId);
                    }
                    params.put("categorypath", categorypath);
                    params.put("categoryidpath", categoryidpath);
                } else if (function.equals("watchlist_delete")) {
                    // A delete needs only the stored watchlist id for that row.
                    String watchlist_id = watchid_List.get(position);
                    params.put("watchlist_id", watchlist_id);
                }

                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(QNA_URL, params.toString());
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Rebuilds the result list: grid 1 gives two columns and grid 2 gives one. A new adapter is
     * made over the current itemId_List, the scroll listener is replaced, and the full header is
     * restored.
     */
    private void setRecyclerView() {
        if (grid == 1) {
            mGridLayoutManager = new GridLayoutManager(JpCategoryListActivity.this, 2);
        } else if (grid == 2) {
            mGridLayoutManager = new GridLayoutManager(JpCategoryListActivity.this, 1);
        }
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter(itemId_List);
        recyclerView.setAdapter(recyclerAdapter);

        // Clearing first keeps only one scroll listener, since this method runs on every new
        // search and every layout toggle.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 5) { //向下滑動
                    visibleItemCount = mGridLayoutManager.getChildCount();
                    totalItemCount = mGridLayoutManager.getItemCount();  //所有item個數
                    pastVisiblesItems = mGridLayoutManager.findFirstVisibleItemPosition();//獲得第一個可見item位置

                    // Once the fifth item, index 4, or a later one is the first visible item, the
                    // header collapses: the breadcrumb, the expanded grid and the seller bar are
                    // hidden, the one-row child strip is kept, and the content margin shrinks to
                    // 50 dp.
                    if (pastVisiblesItems >= 4) {
                        if (haveCategory)
                            relativeLayout_category.setVisibility(View.GONE);

                        if (relativeLayout_category_content.getVisibility() == View.GONE && haveChildCategory)
                            relativeLayout_category_content.setVisibility(View.VISIBLE);

                        if (relativeLayout_category_content2.getVisibility() == View.VISIBLE)
                            relativeLayout_category_content2.setVisibility(View.GONE);
                        if (relativeLayout_category_content3.getVisibility() == View.VISIBLE)
                            relativeLayout_category_content3.setVisibility(View.GONE);
                        if (haveSeller)
                            seller_layout.setVisibility(View.GONE);

                        chat_image.setVisibility(View.VISIBLE);

                        recyclerView.setPadding(0, 0, 0, 0);
                        int padding = 50;
                        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
                        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, pixel, 0, 0);
                        linearLayout_content.setLayoutParams(params);

                        linearLayout_content2.setVisibility(View.GONE);
                    }

                    // The list counts as at the bottom when the first visible position plus the
                    // number of visible children reaches the item count. For example, first
                    // visible 16, with 4 visible and 20 items in total, gives 20 >= 20. The end
                    // marker is shown only after a preload has found no more items.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        if (dataEnd) {
                            relativeLayout_end_item.setVisibility(View.VISIBLE);
                        }
                    } else {
                        relativeLayout_end_item.setVisibility(View.GONE);
                    }

                    // Bottom-of-list trigger. If a preloaded page is parked in the pre_ lists, it
                    // is appended now. If none is parked, dataEnd shows the end marker; otherwise
                    // userReadyToLoad is set so parsePreloadListJson appends the page as soon as
                    // it arrives, and a failed preload is asked for again. loading is cleared here
                    // and set back to true in addPreloadRecyclerView, so one swipe merges at most
                    // one page.
                    if (loading && (visibleItemCount + pastVisiblesItems >= totalItemCount) && !loadingEnd) {
                        if (preloading) {
                            loading = false;
                            preloading = false;
                            addPreloadRecyclerView();
                        } else {
                            if (dataEnd) {
                                relativeLayout_end_item.setVisibility(View.VISIBLE);
                            } else {
                                userReadyToLoad = true;
                                if (preloadFailed) {
                                    getPreloadDataInfo();
                                }
                            }
                        }
                    }
                } else if (dy < -5) { //向上滑動
                    relativeLayout_end_item.setVisibility(View.GONE);
                    // Back at the first item the full header returns, using the same margin
                    // formula as chat_image and the end of setRecyclerView.
                    if (mGridLayoutManager.findFirstVisibleItemPosition() == 0) {
                        if (haveSeller)
                            seller_layout.setVisibility(View.VISIBLE);

                        recyclerView.setPadding(0, 0, 0, 0);
                        int padding = 200;
                        if (haveCategory) {
                            relativeLayout_category.setVisibility(View.VISIBLE);
                            padding = 250;
                        }
                        if (haveChildCategory) {
                            relativeLayout_category_content.setVisibility(View.VISIBLE);
                            padding = 310;
                        }

                        if (haveCategoryClass) {
                            category_class_ly.setVisibility(View.VISIBLE);
                        } else {
                            padding -= 50;
                        }

                        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
                        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, pixel, 0, 0);
                        linearLayout_content.setLayoutParams(params);

                        linearLayout_content2.setVisibility(View.VISIBLE);

                        chat_image.setVisibility(View.GONE);
                    } else {
                        // Scrolling up in mid-list shows a compact header: the tab bar is hidden,
                        // linearLayout_content gets params with no top margin, and the list itself
                        // gets a 150 dp top padding.
                        int padding = 150;
                        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
                        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        recyclerView.setPadding(0, pixel, 0, 0);
                        linearLayout_content.setLayoutParams(params);
                        linearLayout_content2.setVisibility(View.VISIBLE);
                        category_class_ly.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Each rebuild starts with the full header and no end marker, whatever the previous scroll
        // position was.
        relativeLayout_end_item.setVisibility(View.GONE);

        if (haveSeller)
            seller_layout.setVisibility(View.VISIBLE);

        recyclerView.setPadding(0, 0, 0, 0);

        int padding = 200;
        if (haveCategory) {
            relativeLayout_category.setVisibility(View.VISIBLE);
            padding = 250;
        }
        if (haveChildCategory) {
            relativeLayout_category_content.setVisibility(View.VISIBLE);
            padding = 310;
        }

        if (haveCategoryClass) {
            category_class_ly.setVisibility(View.VISIBLE);
        } else {
            padding -= 50;
        }

        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, pixel, 0, 0);
        linearLayout_content.setLayoutParams(params);

        linearLayout_content2.setVisibility(View.VISIBLE);

        chat_image.setVisibility(View.GONE);
    }

    /**
     * Adapter for the result rows. It reads every field from the activity's parallel lists by
     * position, and only the item count comes from the list passed in.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private List<String> title_List;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout relayout, relativeLayout_track;
            public TextView title, price;
            public RoundedImageView img;
            public ImageView product_item_track;
            public FrameLayout frameLayout_discount;
            public LinearLayout linearLayout_discount;

            public ViewHolder(View v) {
                super(v);
                relayout = v.findViewById(R.id.relativeLayout);
                title = v.findViewById(R.id.title);
                img = v.findViewById(R.id.img);
                price = v.findViewById(R.id.price);
                product_item_track = v.findViewById(R.id.product_item_track);

                frameLayout_discount = v.findViewById(R.id.frameLayout_discount);
                linearLayout_discount = v.findViewById(R.id.linearLayout_discount);
                relativeLayout_track = v.findViewById(R.id.relativeLayout_track);
            }
        }

        public RecyclerViewAdapter(List<String> title_List) {
            this.title_List = title_List;
        }

        /**
         * The row layout is chosen from grid when a view holder is created. This works because
         * toggling the layout builds a new adapter, and with it new holders.
         */
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            if (grid == 1) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jpsearch_data_info, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jpsearch_data_info2, parent, false);
            }

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter.ViewHolder holder, final int position) {
            try {
                // Store sellers get an icon image span over the first of the two leading spaces in
                // the title.
                if (sellerType_List.get(position).equals("store")) {
                    SpannableString span = new SpannableString("  " + itemTitle_List.get(position));
                    Drawable drawable = getResources().getDrawable(R.drawable.product_list_store);
                    drawable.setBounds(0, 0, BaseConfig.dpToPx(JpCategoryListActivity.this, 26), BaseConfig.dpToPx(JpCategoryListActivity.this, 14));
                    span.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(span);
                } else {
                    holder.title.setText(itemTitle_List.get(position));
                }

                // The yen price is parsed as a double and grouped, so "1234" becomes "1,234", and
                // the text is drawn orange, bold and 15 sp. A non-numeric price throws into the
                // catch below and leaves the rest of this row unbound.
                String price = mDecimalFormat.format(Double.parseDouble(bidPrice_List.get(position))) + "円";
                SpannableString price_spannet = new SpannableString(price);
                price_spannet.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                price_spannet.setSpan(new AbsoluteSizeSpan(15, true), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                price_spannet.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The local price keeps one decimal only when needed, so 345.67 shows as 345.7. It
                // is drawn grey at 11 sp and joined to the yen price with a space.
                String price_2 = "NT" + mDecimalFormat2.format(Double.parseDouble(bidPriceLocal_List.get(position))) + "元";
                SpannableString price2_spannet = new SpannableString(price_2);
                price2_spannet.setSpan(new ForegroundColorSpan(Color.parseColor("#AAAAAA")), 0, price_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                price2_spannet.setSpan(new AbsoluteSizeSpan(11, true), 0, price_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                CharSequence mCharSequence = TextUtils.concat(price_spannet, " ", price2_spannet);

                holder.price.setText(mCharSequence);

                if (isCooperationSeller_List.get(position).equals("true")) {
                    holder.frameLayout_discount.setVisibility(View.VISIBLE);
                } else {
                    holder.frameLayout_discount.setVisibility(View.GONE);
                }

                // A tag string of two characters or fewer, such as "[]", is treated as no tags.
                // Otherwise only entries of type "cooperationSeller" add a tag view showing their
                // "abstract" text. INVISIBLE keeps the row height the same as in rows that have
                // tags.
                if (eventTag_List.get(position).length() > 2) {
                    JSONArray array = new JSONArray(eventTag_List.get(position));
                    if (array.length() > 0) {
                        holder.linearLayout_discount.setVisibility(View.VISIBLE);
                        holder.linearLayout_discount.removeAllViews();
                        for (int i = 0; i < array.length(); i++) {
                            if (array.getJSONObject(i).getString("type").equals("cooperationSeller")) {
                                View two_view = getLayoutInflater().inflate(R.layout.product_list_event_tag2, null);
                                TextView event_tag = two_view.findViewById(R.id.event_tag);
                                event_tag.setText(array.getJSONObject(i).getString("abstract"));
                                holder.linearLayout_discount.addView(two_view);
                            }
                        }
                    }
                } else {
                    holder.linearLayout_discount.setVisibility(View.INVISIBLE);
                }

                // The track icon reflects inWatchList, which setFunctionInfo updates after each
                // add or delete.
                if (inWatchList_List.get(position).equals("true")) {
                    holder.product_item_track.setImageResource(R.drawable.product_list_track_full);
                } else {
                    holder.product_item_track.setImageResource(R.drawable.product_list_track);
                }

                holder.relativeLayout_track.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkLogin()) {
                            // Chooses add or delete by comparing the icon now shown with the empty
                            // track drawable, so the icon set during binding decides the action.
                            if (holder.product_item_track.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.product_list_track).getConstantState())) {
                                setFunctionInfo("watchlist_add", position);
                            } else {
                                setFunctionInfo("watchlist_delete", position);
                            }
                        } else {
                            Toast.makeText(JpCategoryListActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // Classes "2" and "3" open one item page and pass jpCategoryClass. The other
                // classes open the second item page with a domain extra, and any class other than
                // "0" or "1" gets no domain.
                holder.relayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (jpCategoryClass.equals("2")) { //Rakuma
                            Intent it = new Intent(JpCategoryListActivity.this, JpItemPageMercariActivity.class);
                            it.putExtra("url", url_List.get(position));
                            it.putExtra("category_id", categoryId_List.get(position));
                            it.putExtra("category_p", p);
                            it.putExtra("itemcode", itemId_List.get(position));
                            it.putExtra("href", href_List.get(position));
                            it.putExtra("jpCategoryClass", jpCategoryClass);
                            startActivity(it);
                        } else if (jpCategoryClass.equals("3")) { //Mercari
                            Intent it = new Intent(JpCategoryListActivity.this, JpItemPageMercariActivity.class);
                            it.putExtra("url", url_List.get(position));
                            it.putExtra("category_id", categoryId_List.get(position));
                            it.putExtra("category_p", p);
                            it.putExtra("itemcode", itemId_List.get(position));
                            it.putExtra("href", href_List.get(position));
                            it.putExtra("jpCategoryClass", jpCategoryClass);
                            startActivity(it);
                        } else { //Rakuten(RT) Yahoo(YH)
                            Intent it = new Intent(JpCategoryListActivity.this, JpItemPageActivity.class);
                            if (jpCategoryClass.equals("0")) {
                                it.putExtra("domain", "rakuten");
                            } else if (jpCategoryClass.equals("1")) {
                                it.putExtra("domain", "yahoo");
                            }
                            it.putExtra("url", url_List.get(position));
                            it.putExtra("category_id", categoryId_List.get(position));
                            it.putExtra("category_p", p);
                            it.putExtra("itemcode", itemId_List.get(position));
                            it.putExtra("href", href_List.get(position));
                            startActivity(it);
                        }

                    }
                });
            } catch (Exception e) {
                Log.i(TAG, "onBindViewHolder Exception :  " + e);
            }

            // Outside the try, so the image is still requested when binding the text fails.
            // Glide.with(activity) ties the load to the activity's lifecycle, and the icon_oops
            // image is shown when loading fails.
            Glide.with(JpCategoryListActivity.this).load(itemImg_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);
        }

        /**
         * The count comes from the constructor's list, which setRecyclerView passes as
         * itemId_List, so it grows as pages are merged into that same list.
         */
        @Override
        public int getItemCount() {
            return title_List.size();
        }
    }

    /**
     * Used only when getSearchData receives a page after page 1. It notifies the adapter at the
     * last index and sets loading again.
     */
    private void addRecyclerView() {
        recyclerAdapter.notifyItemInserted(itemId_List.size() - 1);
        loading = true;
    }

    /**
     * Moves the parked page to the end of the live lists, one index at a time across all sixteen
     * lists, then empties the pre_ lists. The range notice covers exactly the new rows: with 20
     * rows and a 20-item page it is (20, 20). The next preload starts right away so one page is
     * always fetched ahead.
     */
    private void addPreloadRecyclerView() {
        int insertStart = itemId_List.size();
        for (int i = 0; i < pre_itemId_List.size(); i++) {
            itemId_List.add(pre_itemId_List.get(i));
            itemImg_List.add(pre_itemImg_List.get(i));
            itemTitle_List.add(pre_itemTitle_List.get(i));
            bidPrice_List.add(pre_bidPrice_List.get(i));
            bidPriceLocal_List.add(pre_bidPriceLocal_List.get(i));
            isCooperationSeller_List.add(pre_isCooperationSeller_List.get(i));
            inWatchList_List.add(pre_inWatchList_List.get(i));
            inBlockList_List.add(pre_inBlockList_List.get(i));
            sellerType_List.add(pre_sellerType_List.get(i));
            sellerId_List.add(pre_sellerId_List.get(i));
            categoryId_List.add(pre_categoryId_List.get(i));
            eventTag_List.add(pre_eventTag_List.get(i));
            url_List.add(pre_url_List.get(i));
            href_List.add(pre_href_List.get(i));
            shopId_List.add(pre_shopId_List.get(i));
            watchid_List.add(pre_watchid_List.get(i));
        }
        if (pre_itemId_List != null && pre_itemId_List.size() > 0) {
            pre_itemId_List.clear();
            pre_itemImg_List.clear();
            pre_itemTitle_List.clear();
            pre_bidPrice_List.clear();
            pre_bidPriceLocal_List.clear();
            pre_isCooperationSeller_List.clear();
            pre_inWatchList_List.clear();
            pre_inBlockList_List.clear();
            pre_sellerType_List.clear();
            pre_sellerId_List.clear();
            pre_categoryId_List.clear();
            pre_eventTag_List.clear();
            pre_url_List.clear();
            pre_href_List.clear();
            pre_shopId_List.clear();
            pre_watchid_List.clear();
        }
        recyclerAdapter.notifyItemRangeInserted(insertStart, itemId_List.size() - insertStart);
        loading = true;
        preloading = false;
        getPreloadDataInfo();
    }

    /**
     * Requests the page after the current one into freshly created pre_ lists, using the same
     * query keys as getSearchData. The current searchGeneration is captured so an answer from an
     * older search can be recognised and ignored.
     */
    private void getPreloadDataInfo() {
        try {
            // page moves ahead before the request is sent, so page always holds the newest page
            // asked for. The error handler moves it back, and an empty answer leaves it advanced.
            page += 1;
            preloadFailed = false;
            final int generation = searchGeneration;

            // New lists rather than clear(), so the parse that follows starts from empty lists
            // whatever an earlier request left behind.
            pre_itemId_List = new ArrayList<>();
            pre_itemImg_List = new ArrayList<>();
            pre_itemTitle_List = new ArrayList<>();
            pre_bidPrice_List = new ArrayList<>();
            pre_bidPriceLocal_List = new ArrayList<>();
            pre_isCooperationSeller_List = new ArrayList<>();
            pre_inWatchList_List = new ArrayList<>();
            pre_inBlockList_List = new ArrayList<>();
            pre_sellerType_List = new ArrayList<>();
            pre_sellerId_List = new ArrayList<>();
            pre_categoryId_List = new ArrayList<>();
            pre_eventTag_List = new ArrayList<>();
            pre_url_List = new ArrayList<>();
            pre_href_List = new ArrayList<>();
            pre_shopId_List = new ArrayList<>();
            pre_watchid_List = new ArrayList<>();

            // Same key rules as getSearchData, including the class "3" splitting of itemStatus.
            final JSONObject key = new JSONObject();
            if (category_id.length() > 0) {
                key.put("categoryId", category_id);
            }
            if (seller.length() > 0) {
                key.put("sellerId", seller);
            }
            if (p.length() > 0) {
                key.put("keyword", p);
            }
            if (sort_by.length() > 0) {
                key.put("sortBy", sort_by);
            }
            if (sort_mode.length() > 0) {
                key.put("sortMode", sort_mode);
            }
            if (sellerType.length() > 0) {
                key.put("sellerType", sellerType);
            }
            if (priceMax.length() > 0) {
                key.put("priceMax", priceMax);
            }
            if (priceMin.length() > 0) {
                key.put("priceMin", priceMin);
            }
            if (itemStatus.length() > 0) {
                if (jpCategoryClass.equals("3")) {
                    itemStatus = itemStatus.trim();
                    JSONArray arrayStatus = new JSONArray();
                    for (int i = 0; i < itemStatus.length(); i++) {
                        String tag_result = itemStatus.substring(i, i + 1);
                        arrayStatus.put(tag_result);
                    }
                    key.put("itemStatus", arrayStatus);
                } else {
                    key.put("itemStatus", itemStatus);
                }
            }
            key.put("page", page);
            key.put("rowsPerPage", rowsPerPage);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, SEARCH_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "response" + response);
                    // Answers that come back after initData has started a new search are dropped,
                    // so old results never reach the new lists.
                    if (generation != searchGeneration) return;
                    parsePreloadListJson(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "error" + error);
                    // Undo the increment from the failed attempt; the next bottom-of-list trigger
                    // asks again, and getPreloadDataInfo advances page back to the same number.
                    if (generation != searchGeneration) return;
                    page = page - 1;
                    preloadFailed = true;
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "getItemList");
                    params.put("data", key.toString());
                    params.put("token", BaseConfig.getDate());
                    if (checkLogin()) {
                        params.put("id", id);
                    }
                    if (jpCategoryClass.equals("2")) {
                        params.put("aid", aid);
                    }
                    if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(SEARCH_URL, params.toString());
                    return params;
                }
            };

            RequestQueue requestQueue = getRequestQueue();
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Fills the pre_ lists from the preload answer, using the same required and optional keys as
     * getSearchData. A missing required key throws JSONException, which is only logged, and then
     * preloading stays false.
     */
    private void parsePreloadListJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONObject data = new JSONObject(object.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));
            final JSONArray itemList = new JSONArray(details.getString("itemList"));
            // An empty page marks the end of the results. page stays advanced, and no further
            // preload starts, because only addPreloadRecyclerView (or the bottom-of-list trigger
            // after a failed preload) starts one.
            if (itemList.length() > 0) {
                for (int i = 0; i < itemList.length(); i++) {
                    pre_itemId_List.add(itemList.getJSONObject(i).getString("itemcode"));
                    pre_itemTitle_List.add(itemList.getJSONObject(i).getString("itemTitle"));
                    pre_bidPrice_List.add(itemList.getJSONObject(i).getString("price"));
                    pre_bidPriceLocal_List.add(itemList.getJSONObject(i).getString("priceLocal"));

                    pre_sellerId_List.add(itemList.getJSONObject(i).getString("sellerId"));
                    pre_categoryId_List.add(itemList.getJSONObject(i).getString("categoryId"));
                    pre_inWatchList_List.add(itemList.getJSONObject(i).getString("inWatchList"));
                    pre_inBlockList_List.add(itemList.getJSONObject(i).getString("inBlockList"));
                    pre_itemImg_List.add(itemList.getJSONObject(i).getString("img"));
                    pre_eventTag_List.add(itemList.getJSONObject(i).getString("eventTag"));

                    if (itemList.getJSONObject(i).has("url")) {
                        pre_url_List.add(itemList.getJSONObject(i).getString("url"));
                    } else {
                        pre_url_List.add("");
                    }
                    if (itemList.getJSONObject(i).has("href")) {
                        pre_href_List.add(itemList.getJSONObject(i).getString("href"));
                    } else {
                        pre_href_List.add("");
                    }
                    if (itemList.getJSONObject(i).has("sellerType")) {
                        pre_sellerType_List.add(itemList.getJSONObject(i).getString("sellerType"));
                    } else {
                        pre_sellerType_List.add("");
                    }
                    if (itemList.getJSONObject(i).has("isCooperationSeller")) {
                        pre_isCooperationSeller_List.add(itemList.getJSONObject(i).getString("isCooperationSeller"));
                    } else {
                        pre_isCooperationSeller_List.add("");
                    }

                    if (itemList.getJSONObject(i).has("shopId")) {
                        pre_shopId_List.add(itemList.getJSONObject(i).getString("shopId"));
                    } else {
                        pre_shopId_List.add("");
                    }

                    if (itemList.getJSONObject(i).has("watchlistId")) {
                        pre_watchid_List.add(itemList.getJSONObject(i).getString("watchlistId"));
                    } else {
                        pre_watchid_List.add("");
                    }
                }
                // Marks a full page as waiting. If the user already reached the bottom while it
                // loaded, it is merged now instead of waiting for another scroll.
                preloading = true;
                if (userReadyToLoad) {
                    userReadyToLoad = false;
                    addPreloadRecyclerView();
                }
            } else {
                // From now on the bottom-of-list trigger shows the end marker instead of waiting
                // for more data.
                dataEnd = true;
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

}
