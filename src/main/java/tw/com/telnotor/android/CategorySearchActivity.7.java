package tw.com.telnotor.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.util.List;

import org.json.JSONArray;

import tw.com.telnotor.ebay.EbayItemFunctionActivity;
import tw.com.telnotor.jpshopping.JpShoppingActivity;
import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.yahoo.AccountDetailActivity;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.ShipmentActivity;
import tw.com.telnotor.yahoo.ShipmentSeaActivity;

public class CategorySearchActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private GridLayoutManager mGridLayoutManager_my_history;
    private RecyclerView recyclerView_my_history;
    private RecyclerView.Adapter recyclerAdapter_my_history;
    private List<String> category_title_List;
    private List<String> category_id_List;
    private TextView category_list_bid;
    private TextView category_list_my_history;

    private List<String> title_List;
    private List<String> img_List;
    private List<String> history_title_List;
    private List<String> history_id_List;
    private List<String> history_img_List;
    private List<String> my_history_title_List;
    private List<String> my_history_img_List;
    private List<String> my_history_item_id_List;

    private GridLayoutManager mGridLayoutManager_category;
    private RecyclerView recyclerView_category;
    private RecyclerView.Adapter recyclerAdapter_category;
    private int history_grid;
    private RecyclerView recyclerView_history;
    private RecyclerView.Adapter recyclerAdapter_history;
    private GridLayoutManager mGridLayoutManager_history;
    private int visibleItemCount_history;
    private int totalItemCount_history;
    private int pastVisiblesItems_history;
    private boolean loading_history;
    private boolean loadingEnd_history;
    private boolean history_preloading;
    private boolean history_dataEnd;
    private boolean history_userReadyToLoad;

    private String id;
    private boolean is_my_history;

    private String item_status, price_type, is_store, min_pirce, max_price, is_buy, is_offer, is_new, seller, keyword;
    private String category_id = "";
    private int page, grid;
    private String sort;
    private RelativeLayout delete_history;
    private SwipeRefreshLayout swipeRefreshLayout2;

    private void setHistoryRecyclerView() {
        // Only 2 and 3 are handled here. A value of 3 gives a single column, not three.
        if (history_grid == 2) {
            mGridLayoutManager_history = new GridLayoutManager(CategorySearchActivity.this, 2);
        } else if (history_grid == 3) {
            mGridLayoutManager_history = new GridLayoutManager(CategorySearchActivity.this, 1);
        }
        recyclerView_history.setLayoutManager(mGridLayoutManager_history);
        recyclerAdapter_history = new RecyclerViewAdapter_History(history_title_List, history_img_List);
        recyclerView_history.setAdapter(recyclerAdapter_history);
        swipeRefreshLayout2.setVisibility(View.VISIBLE);
        // Paging only looks at downward scrolls. loading_history acts as a gate: it is cleared
        // when a page is taken and set again only by addHistoryRecyclerView, so one bottom hit
        // cannot fire twice.
        recyclerView_history.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount_history = mGridLayoutManager_history.getChildCount();
                    totalItemCount_history = mGridLayoutManager_history.getItemCount();
                    pastVisiblesItems_history = mGridLayoutManager_history.findFirstVisibleItemPosition();

                    if (loading_history) {
                        // The bottom is reached when the first visible position plus the visible
                        // child count covers the total. For example, 6 children from position 14
                        // with 20 items gives 20 >= 20.
                        if ((visibleItemCount_history + pastVisiblesItems_history) >= totalItemCount_history) {
                            if (!loadingEnd_history) {
                                // If the next page was already preloaded, both flags are cleared
                                // before addHistoryPreloadRecyclerView runs, so the next bottom
                                // hit has to wait for new data.
                                if (history_preloading) {
                                    loading_history = false;
                                    history_preloading = false;
                                    addHistoryPreloadRecyclerView();
                                } else {
                                    // The "no more" toast shows once. history_dataEnd is reset
                                    // right away, so further scrolls past the end stay silent.
                                    if (history_dataEnd) {
                                        Toast.makeText(CategorySearchActivity.this, getString(R.string.category_no_more), Toast.LENGTH_LONG).show();
                                        history_dataEnd = false;
                                    } else {
                                        // The data is not ready yet, so this records that the user
                                        // is waiting. The pending load can then be shown as soon
                                        // as it arrives.
                                        history_userReadyToLoad = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void addHistoryRecyclerView() {
        // This notifies only the last index of history_id_List, so it expects exactly one entry
        // appended since the last notify. A size of 21 inserts at position 20. It also reopens the
        // scroll gate.
        recyclerAdapter_history.notifyItemInserted(history_id_List.size() - 1);
        loading_history = true;
    }

    private void setCategoryRecyclerView() {
        // A single horizontal row of top-level categories.
        mGridLayoutManager_category = new GridLayoutManager(CategorySearchActivity.this, 1, RecyclerView.HORIZONTAL, false);
        recyclerView_category.setLayoutManager(mGridLayoutManager_category);
        recyclerAdapter_category = new RecyclerViewAdapter_CategoryTop(category_title_List, category_id_List);
        recyclerView_category.setAdapter(recyclerAdapter_category);
        // Nested scrolling is off so this list does not interfere with the enclosing scroll.
        recyclerView_category.setNestedScrollingEnabled(false);
    }

    private void setMyHistoryRecyclerView() {
        try {
            // Prefs "TELNOTOR" key "HISTORY" holds a JSON array of objects with image, title and
            // item_id. A missing key reads as "[]".
            SharedPreferences spf = this.getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            JSONArray HISTORY = new JSONArray(spf.getString("HISTORY", "[]"));
            if (HISTORY.length() > 0) {
                delete_history.setVisibility(View.VISIBLE);
                // Entries are read from the end of the stored array, so the last stored entry is
                // listed first. The image, title and item_id lists stay aligned by index.
                for (int x = HISTORY.length() - 1; x >= 0; x--) {
                    my_history_img_List.add(HISTORY.getJSONObject(x).getString("image"));
                    my_history_title_List.add(HISTORY.getJSONObject(x).getString("title"));
                    my_history_item_id_List.add(HISTORY.getJSONObject(x).getString("item_id"));
                }
            } else {
                delete_history.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }

        mGridLayoutManager_my_history = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView_my_history.setLayoutManager(mGridLayoutManager_my_history);
        recyclerAdapter_my_history = new RecyclerViewAdapter_My_History(my_history_title_List, my_history_img_List, my_history_item_id_List);
        recyclerView_my_history.setAdapter(recyclerAdapter_my_history);
        recyclerView_my_history.setNestedScrollingEnabled(false);

        // The listener is set again on every call and replaces the earlier one, so clicks do not
        // stack.
        delete_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spf = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
                // Putting null removes the key, so later reads fall back to "[]" and count as
                // empty history.
                spf.edit().putString("HISTORY", null).apply();
                Toast.makeText(CategorySearchActivity.this, getString(R.string.category_list_my_history_del), Toast.LENGTH_SHORT).show();
                // checkMyHistory now sees empty history and hides the history tab. Clicking the
                // bid tab then moves the view off the tab that was just emptied.
                checkMyHistory();
                category_list_bid.callOnClick();
            }
        });
    }

    private void checkMyHistory() {
        try {
            SharedPreferences spf = this.getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            JSONArray HISTORY = new JSONArray(spf.getString("HISTORY", "[]"));
            if (HISTORY.length() == 0) {
                category_list_my_history.setVisibility(View.GONE);
            } else {
                category_list_my_history.setVisibility(View.VISIBLE);
                // The list is rebuilt only while the history tab is shown. clearMyHistoryData and
                // initMyHistoryData run before setMyHistoryRecyclerView, which appends to the
                // my_history lists.
                if (is_my_history) {
                    clearMyHistoryData();
                    initMyHistoryData();
                    setMyHistoryRecyclerView();
                }
            }
        } catch (Exception e) {
            category_list_my_history.setVisibility(View.GONE);
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void signIn() {
        // AppSignIn runs only when an ID is already stored.
        if (checkLogin()) {
            new AppSignIn(this).SignIn();
        }
    }

    /**
     * Besides returning the result, this stores the saved ID in the id field. Any non-null ID,
     * even an empty one, counts as logged in.
     */
    private Boolean checkLogin() {
        SharedPreferences spf = this.getSharedPreferences("TELNOTOR", MODE_PRIVATE);
        id = spf.getString("ID", null);
        if (id != null) {
            //已登入
            return true;
        } else {
            //未登入
            return false;
        }
    }

    /**
     * Drawer list of categories. titleInfo and numberInfo are parallel, and numberInfo holds the
     * category id passed on.
     */
    private class RecyclerViewAdapter_Category extends RecyclerView.Adapter<RecyclerViewAdapter_Category.ViewHolder> {
        private List<String> titleInfo;
        private List<String> numberInfo;

        public RecyclerViewAdapter_Category(List<String> titleInfo, List<String> numberInfo) {
            this.titleInfo = titleInfo;
            this.numberInfo = numberInfo;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public ImageView title_imv;
            public ImageView next;
            public RelativeLayout relativeLayout;

            public ViewHolder(View v) {
                super(v);
                title_tv = (TextView) v.findViewById(R.id.title_tv);
                title_imv = (ImageView) v.findViewById(R.id.title_imv);
                next = (ImageView) v.findViewById(R.id.next);
                relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            }
        }

        @Override
        public RecyclerViewAdapter_Category.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Category.ViewHolder holder, final int position) {
            holder.title_tv.setText(titleInfo.get(position));
            holder.next.setVisibility(View.GONE);
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A subcategory opens a new instance of this same activity with the chosen id
                    // and title. The drawer is unlocked and closed so it is not left open behind
                    // it.
                    Intent intent = new Intent(CategorySearchActivity.this, CategorySearchActivity.class);
                    intent.putExtra("category_id", numberInfo.get(position));
                    intent.putExtra("category_title", titleInfo.get((position)));
                    startActivity(intent);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }
    }

    /**
     * Drawer list of account and feature entries, dispatched by position.
     */
    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder> {
        private List<String> titleInfo;

        public RecyclerViewAdapter_Account(List<String> titleInfo) {
            this.titleInfo = titleInfo;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public ImageView title_imv;
            public RelativeLayout relativeLayout;
            public ImageView next;

            public ViewHolder(View v) {
                super(v);
                title_tv = (TextView) v.findViewById(R.id.title_tv);
                title_imv = (ImageView) v.findViewById(R.id.title_imv);
                relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                next = (ImageView) v.findViewById(R.id.next);
            }
        }

        @Override
        public RecyclerViewAdapter_Account.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Account.ViewHolder holder, final int position) {
            holder.title_tv.setText(titleInfo.get(position));
            holder.next.setVisibility(View.GONE);
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions map to a fixed menu order, so the order of titleInfo must match
                    // cases 0 to 5. Any other position does nothing.
                    switch (position) {
                        case 0:
                            // The ID is read at click time, so a login or logout since binding
                            // still routes correctly.
                            if (getSharedPreferences("TELNOTOR", MODE_PRIVATE).getString("ID", null) == null) {
                                Intent intent = new Intent(CategorySearchActivity.this, AccountLoginActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(CategorySearchActivity.this, AccountDetailActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 1:
                            Intent intent1 = new Intent(CategorySearchActivity.this, ItemFunctionActivity.class);
                            intent1.putExtra("function", 0);
                            startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(CategorySearchActivity.this, EbayItemFunctionActivity.class);
                            intent2.putExtra("function", 0);
                            startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(CategorySearchActivity.this, JpShoppingActivity.class);
                            startActivity(intent3);
                            // Only this entry finishes the current activity. The others leave it
                            // on the back stack.
                            finish();
                            break;
                        case 4:
                            Intent intent4 = new Intent(CategorySearchActivity.this, ShipmentActivity.class);
                            startActivity(intent4);
                            break;
                        case 5:
                            Intent intent5 = new Intent(CategorySearchActivity.this, ShipmentSeaActivity.class);
                            startActivity(intent5);
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }
    }

    /**
     * Layout choice follows the activity's grid field at the time each holder is created.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private List<String> title_List;
        private List<String> img_List;

        public RecyclerViewAdapter(List<String> title_List, List<String> img_List) {
            this.title_List = title_List;
            this.img_List = img_List;
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // A grid of 2 and 1 each have their own layout. Any other value uses
            // search_data_info3.
            if (grid == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_info, parent, false);
            } else if (grid == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_info2, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_info3, parent, false);
            }
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the history tab reflects entries written while another screen
        // was in front.
        checkMyHistory();
    }

    private void viewGoneAnimator(View v) {
        // GONE is set only after the 500 ms fade ends, so the layout does not collapse while the
        // view is still visible. Both helpers set a listener on the same view animator, so each
        // call replaces the other's listener.
        v.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }
        });
    }

    private void viewVisibleAnimator(View v) {
        // VISIBLE is set when the fade starts, so the fade-in can be seen.
        v.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i("telnotor_debug", "onSaveInstanceState");
        // Anything restoring this state must use these exact keys. That includes "category" for
        // category_id and the "min_pirce" spelling.
        outState.putInt("page", page);
        outState.putString("category", category_id);
        outState.putString("sort", sort);
        outState.putString("price_type", price_type);
        outState.putString("max_price", max_price);
        outState.putString("min_pirce", min_pirce);
        outState.putString("is_store", is_store);
        outState.putString("item_status", item_status);
        outState.putString("is_buy", is_buy);
        outState.putString("is_offer", is_offer);
        outState.putString("is_new", is_new);
        outState.putString("seller", seller);
        outState.putString("keyword", keyword);
        super.onSaveInstanceState(outState);
    }
}
