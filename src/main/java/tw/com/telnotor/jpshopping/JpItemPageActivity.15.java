package tw.com.telnotor.jpshopping;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ContentFragment3;
import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.ebay.EbayItemFunctionActivity;
import tw.com.telnotor.library.CirclePageIndicator;
import tw.com.telnotor.yahoo.AccountDetailActivity;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import tw.com.telnotor.yahoo.ShipmentActivity;
import tw.com.telnotor.yahoo.ShipmentSeaActivity;

public class JpItemPageActivity extends FragmentActivity {
    /**
     * Shared by all instances of this activity. It is read and cleared in onResume.
     */
    public static Boolean reload_page = false;
    private String id, category_id, p, domain;
    private RelativeLayout relativeLayout;
    private ViewPager pager;
    private List<String> img_List, title_List;
    private List<String> all_event_key_List, all_event_title_List, all_event_tag_List, all_event_link_List;
    private List<String> qna_title_List, qna_q_id_List, qna_q_rating_List, qna_q_comment_List;
    private List<String> qna_a_comment_List, qna_a_time_List, qna_q_time_List, qna_q_isDeleted_List;
    private List<String> categoryIdInfo;
    private List<String> categoryInfo;
    private TextView title, price;
    private FragmentPagerAdapter adapter;
    //for category left drawer
    private DrawerLayout drawerLayout;

    //for number format
    final DecimalFormat mDecimalFormat;

    private void initImgView() {
        adapter = new MyAdapter(getSupportFragmentManager(), img_List);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.CirclePageindicator);
        indicator.setViewPager(pager);
        indicator.setPadding(15.0f);
        indicator.setFillColor(getResources().getColor(R.color.theme_red));
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * A pager adapter that builds one ContentFragment3 per image URL.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private List<String> img_List;

        public MyAdapter(FragmentManager fm, List<String> img_List) {
            super(fm);
            this.img_List = img_List;
        }

        @Override
        public Fragment getItem(int index) {
            Fragment fragment = new ContentFragment3();
            Bundle args = new Bundle();
            // getItem is only asked for index < getCount(), so the list holds at least one entry
            // here. Each page gets its own image plus the whole list.
            args.putString("img", img_List.get(index));

            if (img_List.size() > 0) {
                // putStringArrayList needs an ArrayList, so the images are copied into one.
                ArrayList<String> image_array = new ArrayList<String>();
                for (int i = 0; i < img_List.size(); i++) {
                    image_array.add(img_List.get(i));
                }
                args.putStringArrayList("image_array", image_array);
            }
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int getCount() {
            // The number of pages equals the number of images, and an empty list shows no pages.
            return img_List.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("telnotor_debug", "onResume() reload_page :  " + reload_page);
        // reload_page is static, so every instance of this page shares it. When it is set,
        // initData() and getDataInfo() run on the next resume, and the flag is then cleared so the
        // reload happens once.
        if (reload_page) {
            initData();
            getDataInfo();
            reload_page = false;
        }
    }


    /**
     * Drawer rows that open the category list for the tapped category.
     */
    private class RecyclerViewAdapter_Left extends RecyclerView.Adapter<RecyclerViewAdapter_Left.ViewHolder> {
        private List<String> titleInfo, numberInfo;

        @Override
        public RecyclerViewAdapter_Left.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            return new ViewHolder(view);
        }

        public RecyclerViewAdapter_Left(List<String> titleInfo, List<String> numberInfo) {
            this.titleInfo = titleInfo;
            this.numberInfo = numberInfo;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.title_tv.setText(titleInfo.get(position));

            // The next arrow is always hidden in these rows.
            holder.next.setVisibility(View.GONE);

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category list is always opened with class "0" from this drawer.
                    String jpCategoryClass = "0";
                    Intent intent = new Intent(JpItemPageActivity.this, JpCategoryListActivity.class);
                    // categoryIdInfo and categoryInfo must be index-aligned with the titles this
                    // adapter shows.
                    intent.putExtra("category_id", categoryIdInfo.get(position));
                    intent.putExtra("category_title", categoryInfo.get(position));
                    intent.putExtra("jpCategoryClass", jpCategoryClass);
                    startActivity(intent);
                    // The drawer is unlocked before it is closed, so it can be opened again on
                    // return.
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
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
                relativeLayout = v.findViewById(R.id.relativeLayout);
            }
        }
    }

    /**
     * Account drawer whose rows are identified only by their position.
     */
    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder> {
        private List<String> titleInfo;

        @Override
        public RecyclerViewAdapter_Account.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            return new ViewHolder(view);
        }

        public RecyclerViewAdapter_Account(List<String> titleInfo) {
            this.titleInfo = titleInfo;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.title_tv.setText(titleInfo.get(position));

            holder.next.setVisibility(View.GONE);

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    // Menu positions map to fixed destinations 0 to 5. Any other position does
                    // nothing on click.
                    switch (position) {
                        case 0:
                            // The user counts as logged in when "ID" is present in the "TELNOTOR"
                            // preferences. Mode 0 is MODE_PRIVATE.
                            SharedPreferences ID = getSharedPreferences("TELNOTOR", 0);
                            if (ID.getString("ID", null) == null) {
                                intent = new Intent(JpItemPageActivity.this, AccountLoginActivity.class);
                                startActivity(intent);
                            } else {
                                intent = new Intent(JpItemPageActivity.this, AccountDetailActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 1:
                            intent = new Intent(JpItemPageActivity.this, ItemFunctionActivity.class);
                            intent.putExtra("function", 0);
                            startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(JpItemPageActivity.this, EbayItemFunctionActivity.class);
                            intent.putExtra("function", 0);
                            startActivity(intent);
                            break;
                        case 3:
                            intent = new Intent(JpItemPageActivity.this, JpShoppingActivity.class);
                            startActivity(intent);
                            // Only this entry finishes the item page after starting the next
                            // screen.
                            finish();
                            break;
                        case 4:
                            intent = new Intent(JpItemPageActivity.this, ShipmentActivity.class);
                            startActivity(intent);
                            break;
                        case 5:
                            intent = new Intent(JpItemPageActivity.this, ShipmentSeaActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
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
                relativeLayout = v.findViewById(R.id.relativeLayout);
                next = (ImageView) v.findViewById(R.id.next);
            }
        }
    }

    /**
     * Related-items list. All six lists are read by the same position, so they must be parallel.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private List<String> title_List;
        private List<String> recycle_img_List;
        private List<String> price_List;
        private List<String> url_List;
        private List<String> href_List;
        private List<String> itemcode_List;

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_data_info4, parent, false);
            return new ViewHolder(view);
        }

        public RecyclerViewAdapter(List<String> title_List, List<String> recycle_img_List, List<String> price_List, List<String> url_List, List<String> href_List, List<String> itemcode_List) {
            this.title_List = title_List;
            this.recycle_img_List = recycle_img_List;
            this.price_List = price_List;
            this.url_List = url_List;
            this.href_List = href_List;
            this.itemcode_List = itemcode_List;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));

            // Each price entry must parse as a double. A non-numeric entry throws here during
            // binding, outside any catch.
            holder.price.setText(mDecimalFormat.format(Double.parseDouble(price_List.get(position))));
            Glide.with(JpItemPageActivity.this).load(recycle_img_List.get(position)).error(R.drawable.icon_oops).centerCrop().into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from parsing the href is caught and only logged, so a
                    // malformed entry leaves the user on this page.
                    try {
                        // This opens another instance of this same activity. It carries the
                        // current domain, category and page so the new page can build its own
                        // related list.
                        Intent myIntent = new Intent(JpItemPageActivity.this, JpItemPageActivity.class);
                        myIntent.putExtra("domain", domain);
                        if (domain.equals("rakuten")) {
                            myIntent.putExtra("url", href_List.get(position).substring(href_List.get(position).indexOf("&url=") + 5, href_List.get(position).indexOf("&p")).replace("&itemcode=", "?itemcode="));
                        } else {
                            if (href_List.get(position).contains("&itemcode")) {
                                myIntent.putExtra("url", href_List.get(position).substring(href_List.get(position).indexOf("&url=") + 5, href_List.get(position).indexOf("&itemcode")));
                            } else if (href_List.get(position).contains("&category")) {
                                // Without "&itemcode", the URL stops before "&category" instead.
                                myIntent.putExtra("url", href_List.get(position).substring(href_List.get(position).indexOf("&url=") + 5, href_List.get(position).indexOf("&category")));
                            } else {
                                // Without either marker, everything after "&url=" is the URL. If
                                // "&url=" is missing, indexOf gives -1, so the cut starts at index
                                // 4.
                                myIntent.putExtra("url", href_List.get(position).substring(href_List.get(position).indexOf("&url=") + 5, href_List.get(position).length()));
                            }
                        }
                        myIntent.putExtra("href", href_List.get(position));
                        myIntent.putExtra("category_id", category_id);
                        myIntent.putExtra("category_p", p);
                        myIntent.putExtra("itemcode", itemcode_List.get(position));
                        startActivity(myIntent);
                    } catch (Exception exception) {
                        Log.i("telnotor_debug", "Exception : " + exception);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;
            public TextView price;

            public ViewHolder(View v) {
                super(v);
                title = (TextView) v.findViewById(com.facebook.R.id.title);
                img = (ImageView) v.findViewById(R.id.img);
                relayout = v.findViewById(R.id.relativeLayout);
                price = (TextView) v.findViewById(R.id.price);
            }
        }
    }

    /**
     * Q&A rows read straight from the activity's qna_ lists, so those lists must be refilled
     * before notifying this adapter.
     */
    public class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {

        @Override
        public RecyclerViewAdapter_Qna.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qna_data_info, parent, false);

            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.qna_contributor.setText(qna_q_id_List.get(position));
            holder.qna_rating.setText(qna_q_rating_List.get(position));
            holder.item_time1.setText(qna_q_time_List.get(position));
            holder.q_comment.setText(qna_q_comment_List.get(position));
            holder.item_time2.setText(qna_a_time_List.get(position));
            holder.a_comment.setText(qna_a_comment_List.get(position));
            // These labels are always hidden in this list.
            holder.item_qna_contributor.setVisibility(View.GONE);
            holder.item_qna_separate.setVisibility(View.GONE);
            holder.item_qna_rating.setVisibility(View.GONE);

            // Only the exact string "1" shows the cancelled label. Every other value hides it,
            // which matters because views are recycled.
            if (qna_q_isDeleted_List.get(position).equals("1")) {
                holder.canceled_qna.setVisibility(View.VISIBLE);
            } else {
                holder.canceled_qna.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The row count comes from qna_title_List. Every other qna_ list must have at least as
            // many entries, or binding goes out of range.
            return qna_title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView qna_contributor, qna_rating, item_time1, q_comment, item_time2, a_comment, item_qna_contributor, item_qna_separate, item_qna_rating, canceled_qna;

            public ViewHolder(View v) {
                super(v);
                qna_contributor = (TextView) v.findViewById(R.id.qna_contributor);
                qna_rating = (TextView) v.findViewById(R.id.qna_rating);
                item_time1 = (TextView) v.findViewById(R.id.item_time1);
                q_comment = (TextView) v.findViewById(R.id.q_comment);
                item_time2 = (TextView) v.findViewById(R.id.item_time2);
                a_comment = (TextView) v.findViewById(R.id.a_comment);
                item_qna_contributor = (TextView) v.findViewById(R.id.item_qna_contributor);
                item_qna_separate = (TextView) v.findViewById(R.id.item_qna_separate);
                item_qna_rating = (TextView) v.findViewById(R.id.item_qna_rating);
                canceled_qna = (TextView) v.findViewById(R.id.canceled_qna);
            }
        }
    }

    /**
     * Event rows read from the activity's all_event_ lists.
     */
    private class RecyclerViewAdapter_cost_event extends RecyclerView.Adapter<RecyclerViewAdapter_cost_event.ViewHolder> {

        public RecyclerViewAdapter_cost_event() {

        }

        @Override
        public RecyclerViewAdapter_cost_event.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_cost_activity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tag.setText(all_event_tag_List.get(position));
            holder.title.setText(all_event_title_List.get(position));

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                    // Event links are relative and are prefixed with the site domain.
                    intent.putExtra("url", BaseConfig.getDomain() + all_event_link_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from all_event_key_List. The tag, title and link lists must be at
            // least as long.
            return all_event_key_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tag, title;
            public RelativeLayout relativeLayout;

            public ViewHolder(View v) {
                super(v);
                tag = (TextView) v.findViewById(R.id.tag);
                title = (TextView) v.findViewById(com.facebook.R.id.title);
                relativeLayout = v.findViewById(R.id.relativeLayout);
            }
        }
    }

    // replaces a link span with one that opens the bank page or the in-app web view
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {

                Log.i("telnotor_debug", "urlSpan :  " + urlSpan.getURL());

                // A bank-transfer link is recognised by this path fragment anywhere in the URL. It
                // opens the native bank screen instead of the web view.
                if (urlSpan.getURL().contains("atm/esunbank/transfer.php")) {
                    Intent intent = new Intent(JpItemPageActivity.this, AccountNewBankActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", urlSpan.getURL());
                    startActivity(intent);
                }
            }
        };
        // The new span covers the same range with the same flags. The original URLSpan is not
        // removed and stays attached.
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Turns server HTML into text whose links open inside the app rather than in an external
     * browser.
     */
    private CharSequence getClickableHtml(String html) {
        // Every href=" gets BaseConfig.getDomain() inserted in front of the link, so hrefs are
        // expected to be site-relative. For example, href="/a" becomes href="<domain>/a".
        // replaceAll treats its replacement as a regex replacement, so "$" or "\" in the domain
        // would be interpreted.
        Spanned spannedHtml = Html.fromHtml(html.replaceAll("href=\"", "href=\"" + BaseConfig.getDomain()));
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // The spans are collected before the loop, so the ClickableSpans added inside it are not
        // visited again.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

}
