package tw.com.telnotor.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tw.com.telnotor.library.CalendarReminderUtils;
import tw.com.telnotor.yahoo.AccountDetailActivity;
import tw.com.telnotor.yahoo.AccountLoginActivity;

public class ItemPageActivity extends FragmentActivity {

    private RelativeLayout relativeLayout;
    private TextView title, price;
    private String id;
    final DecimalFormat mDecimalFormat;

    private List<String> img_List;

    private TextView navigation_title_tv;
    private LinearLayout linearLayout_yahoo, linearLayout_ebay, linearLayout_jpshopping,
            linearLayout_shipment, linearLayout_shipmentsea;

    private String EndTime2, bid_item_title;
    private CountDownTimer cdt;

    private DrawerLayout drawerLayout;
    private RelativeLayout relativeLayout_right_home, relativeLayout_right_list;

    //問與答
    private List<String> qna_title_List;

    private List<String> qna_q_id_List;
    private List<String> qna_q_rating_List;
    private List<String> qna_q_time_List;
    private List<String> qna_q_comment_List;
    private List<String> qna_q_isDeleted_List;
    private List<String> qna_a_time_List;
    private List<String> qna_a_comment_List;

    //event
    private List<String> all_event_key_List;
    private List<String> all_event_title_List;
    private List<String> all_event_tag_List;
    private List<String> all_event_link_List;

    //category
    private List<String> category_id_List;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only results for request code 5566 are handled here; any other code falls through
            // without action.
            case 5566: {
                // An empty grantResults array means the request was interrupted, so it is treated
                // the same as a refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //已允許
                    try {
                        // EndTime2 must be in "yyyy-MM-dd HH:mm:ss" form and is read in the
                        // device's default time zone; if it is null or does not parse, the
                        // calendar event, the toast and the watchlist step are all skipped, since
                        // they share this try block.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = simpleDateFormat.parse(EndTime2);
                        // The calendar event takes the end time as epoch milliseconds.
                        long millionSeconds = date.getTime();
                        CalendarReminderUtils.addCalendarEvent(this, bid_item_title,
                                bid_item_title,
                                millionSeconds, 0);
                        Toast.makeText(this, getString(R.string.item_bell_ok), Toast.LENGTH_SHORT).show();
                        // The calendar reminder is added whether or not the user is logged in;
                        // only the watchlist step needs a login.
                        if (checkLogin2()) {
                            addWatchlist(false);
                        } else {
                            Toast.makeText(this, getString(R.string.item_bell_no_login), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                    }
                } else {//已拒絕
                    // This toast appears only when the system says no rationale should be shown,
                    // which is the case once the user has chosen not to be asked again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(ItemPageActivity.this,
                            "android.permission.WRITE_CALENDAR")) {
                        Toast.makeText(this, getString(R.string.item_bell_no), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cdt stays null if the countdown was never started; cancelling it keeps ticks from
        // touching the views of a destroyed activity.
        if (cdt != null)
            cdt.cancel();
    }

    /**
     * Drawer menu rows. The row count follows titleInfo, and imageList is read at the same
     * position, so it must hold at least as many entries.
     */
    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder> {
        private TypedArray imageList;
        private List<String> titleInfo;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView imv_right, imv;
            public RelativeLayout relativeLayout;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                imv_right = view.findViewById(R.id.imv_right);
                relativeLayout = view.findViewById(R.id.relativeLayout);
                imv = view.findViewById(R.id.imv);
            }
        }

        public RecyclerViewAdapter_Account(List<String> titleInfo, TypedArray imageList) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_account_data, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position, -1));
            holder.title.setText(titleInfo.get(position));
            // Row 0 is the member entry and has no right-hand arrow; every other row shows one.
            if (position == 0) {
                holder.imv_right.setVisibility(View.GONE);
            } else {
                holder.imv_right.setVisibility(View.VISIBLE);
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tap first opens the right drawer on its home panel. Row 0 then closes
                    // both drawers again because it leaves for another activity.
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    relativeLayout_right_home.setVisibility(View.VISIBLE);
                    relativeLayout_right_list.setVisibility(View.GONE);

                    // Rows 1 to 5 each set a title, show exactly one of the five panels and hide
                    // the other four. Each fetches its count under its own key, and only when
                    // checkLogin2() passes, so the order of titleInfo must match these positions.
                    if (position == 0) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        //會員資料&登入
                        SharedPreferences sharedPreferences = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
                        // A stored "ID" in the "TELNOTOR" preferences marks the user as logged in:
                        // with no ID the tap goes to login, otherwise to the account detail page.
                        if (sharedPreferences.getString("ID", null) == null) {
                            Intent intent = new Intent(ItemPageActivity.this, AccountLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ItemPageActivity.this, AccountDetailActivity.class);
                            startActivity(intent);
                        }
                    } else if (position == 1) {
                        //雅虎注標
                        navigation_title_tv.setText(getString(R.string.bid_title_tv2));
                        linearLayout_yahoo.setVisibility(View.VISIBLE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin2()) {
                            getCountData("yahoojp");
                        }
                    } else if (position == 2) {
                        //ebay注標
                        navigation_title_tv.setText(getString(R.string.bid_title_tv3));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.VISIBLE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin2()) {
                            getCountData("ebayus");
                        }
                    } else if (position == 3) {
                        //日亞注標
                        navigation_title_tv.setText(getString(R.string.bid_title_tv4));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.VISIBLE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin2()) {
                            getCountData("jpshopping");
                        }
                    } else if (position == 4) {
                        //可儲存空運包裹
                        navigation_title_tv.setText(getString(R.string.shipment_title1));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.VISIBLE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin2()) {
                            getCountData("tw_rcv");
                        }
                    } else if (position == 5) {
                        //可儲存海運包裹
                        navigation_title_tv.setText(getString(R.string.shipment_title2));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.VISIBLE);
                        if (checkLogin2()) {
                            getCountData("jp_rcv");
                        }
                    } else {
                        // Any position past 5 hides all five panels and reuses the title of row 3.
                        navigation_title_tv.setText(getString(R.string.bid_title_tv4));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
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
     * Product grid with prices. The four lists are parallel by position; title_List sets the row
     * count, so the others must be at least as long.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private List<String> title_List;
        private List<String> recycle_img_List;
        private List<String> price_List;
        private List<String> id_List;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, price;
            public ImageView img;
            public RelativeLayout relayout;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                img = view.findViewById(R.id.img);
                relayout = view.findViewById(R.id.relativeLayout);
                price = view.findViewById(R.id.price);
            }
        }

        public RecyclerViewAdapter(List<String> title_List, List<String> recycle_img_List, List<String> price_List, List<String> id_List) {
            this.title_List = title_List;
            this.recycle_img_List = recycle_img_List;
            this.price_List = price_List;
            this.id_List = id_List;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.like_data_info, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));
            // Each price string must parse as a double; a null or non-numeric entry throws while
            // the row is being bound.
            double price = Double.parseDouble(price_List.get(position));
            holder.price.setText(mDecimalFormat.format(price));
            // load
            Glide.with(ItemPageActivity.this).load(recycle_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .centerCrop()
                    .into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳轉所點選商品頁
                    Intent intent = new Intent(ItemPageActivity.this, ItemPageActivity.class);
                    // Uses the position captured when this row was bound.
                    intent.putExtra("item_id", id_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }
    }

    /**
     * Product grid without prices. The three lists are parallel by position, and title_List sets
     * the row count.
     */
    private class RecyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerViewAdapter2.ViewHolder> {
        private List<String> title_List;
        private List<String> recycle_img_List;
        private List<String> id_List;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                img = view.findViewById(R.id.img);
                relayout = view.findViewById(R.id.relativeLayout);
            }
        }

        public RecyclerViewAdapter2(List<String> title_List,
                                    List<String> recycle_img_List,
                                    List<String> id_List) {
            this.title_List = title_List;
            this.recycle_img_List = recycle_img_List;
            this.id_List = id_List;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.like_data_info5, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));
            // load
            Glide.with(ItemPageActivity.this).load(recycle_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .centerCrop()
                    .into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳轉所點選商品頁
                    Intent intent = new Intent(ItemPageActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", id_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }
    }

    /**
     * Category path rows. c_title_List and c_id_List are parallel by position, while the row count
     * comes from the activity's category_id_List, so that list must be the same length as
     * c_title_List.
     */
    private class RecyclerViewAdapter_Category extends RecyclerView.Adapter<RecyclerViewAdapter_Category.ViewHolder> {
        private List<String> c_title_List;
        private List<String> c_id_List;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public ImageView title_imv;
            public RelativeLayout relativeLayout;

            public ViewHolder(View view) {
                super(view);
                title_tv = view.findViewById(R.id.title_tv);
                title_imv = view.findViewById(R.id.title_imv);
                relativeLayout = view.findViewById(R.id.relativeLayout);
            }
        }

        public RecyclerViewAdapter_Category(List<String> c_title_List, List<String> c_id_List) {
            this.c_title_List = c_title_List;
            this.c_id_List = c_id_List;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_data_info6, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.title_tv.setText(c_title_List.get(position));
            // Only the last entry gets the highlight colour and the trailing icon.
            if (position == c_title_List.size() - 1) {
                holder.title_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                holder.title_imv.setVisibility(View.VISIBLE);
            } else {
                holder.title_imv.setVisibility(View.GONE);
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The category page receives both the id and the title of the tapped entry.
                    Intent intent = new Intent(ItemPageActivity.this, CategoryListActivity.class);
                    intent.putExtra("category_id", c_id_List.get(position));
                    intent.putExtra("category_title", c_title_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return category_id_List.size();
        }
    }

    /**
     * Question and answer rows. The adapter reads the activity's qna_* lists directly; they are
     * parallel by position, and qna_title_List sets the row count.
     */
    private class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {
        public RecyclerViewAdapter_Qna() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView qna_contributor, qna_rating, item_time1, q_comment,
                    item_time2, a_comment, canceled_qna;

            public ViewHolder(View view) {
                super(view);
                qna_contributor = view.findViewById(R.id.qna_contributor);
                qna_rating = view.findViewById(R.id.qna_rating);
                item_time1 = view.findViewById(R.id.item_time1);
                q_comment = view.findViewById(R.id.q_comment);
                item_time2 = view.findViewById(R.id.item_time2);
                a_comment = view.findViewById(R.id.a_comment);
                canceled_qna = view.findViewById(R.id.canceled_qna);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_qna_data_info, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.qna_contributor.setText(qna_q_id_List.get(position));
            holder.qna_rating.setText(qna_q_rating_List.get(position));
            holder.item_time1.setText(qna_q_time_List.get(position));
            holder.q_comment.setText(qna_q_comment_List.get(position));
            //有時出現null
            holder.item_time2.setText(qna_a_time_List.get(position).replace("null", ""));
            holder.a_comment.setText(qna_a_comment_List.get(position).replace("null", ""));
            // Only the exact string "1" marks a question as deleted; any other value hides the
            // notice.
            if (qna_q_isDeleted_List.get(position).equals("1")) {
                holder.canceled_qna.setVisibility(View.VISIBLE);
            } else {
                holder.canceled_qna.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return qna_title_List.size();
        }
    }

    /**
     * Event rows. These read the activity's all_event_* lists; all_event_key_List sets the row
     * count, so the tag, title and link lists must be at least as long.
     */
    private class RecyclerViewAdapter_cost_event extends RecyclerView.Adapter<RecyclerViewAdapter_cost_event.ViewHolder> {
        public RecyclerViewAdapter_cost_event() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tag, title;
            public RelativeLayout relativeLayout;

            public ViewHolder(View view) {
                super(view);
                tag = view.findViewById(R.id.tag);
                title = view.findViewById(R.id.title);
                relativeLayout = view.findViewById(R.id.relativeLayout);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_page_cost_activity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.tag.setText(all_event_tag_List.get(position));
            holder.title.setText(all_event_title_List.get(position));
            //活動作法
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //連至活動
                    Intent intent = new Intent(ItemPageActivity.this, ItemWebviewNoClickActivity.class);
                    // The link is appended to the domain string as is, with no separator added
                    // between them.
                    intent.putExtra("url", BaseConfig.getDomain() + all_event_link_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return all_event_key_List.size();
        }
    }

    /**
     * Image pager. It builds one ContentFragment6 per image, with img_List and iimgs_alt_List
     * parallel by position.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private List<String> img_List;
        private List<String> iimgs_alt_List;

        public MyAdapter(FragmentManager fm, List<String> img_List, List<String> iimgs_alt_List) {
            super(fm);
            this.img_List = img_List;
            this.iimgs_alt_List = iimgs_alt_List;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ContentFragment6();
            Bundle arguments = new Bundle();
            // Each page gets its own image and alt text, plus the full image list under
            // "image_array".
            arguments.putString("img", img_List.get(position));
            arguments.putString("alt", iimgs_alt_List.get(position));
            // img_List.get(position) above has already succeeded, so the list is not empty at this
            // point.
            if (img_List.size() > 0) {
                // A new ArrayList is built because putStringArrayList takes an ArrayList, while
                // img_List is typed only as a List.
                ArrayList<String> image_array = new ArrayList<String>();
                for (int i = 0; i < img_List.size(); i++) {
                    image_array.add(img_List.get(i));
                }
                arguments.putStringArrayList("image_array", image_array);
            }
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            return img_List.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return null;
        }
    }
}
