package tw.com.telnotor.jpshopping;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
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

/**
 * Item detail page: an image pager with indicator, the price block, drawer menus, a category
 * breadcrumb and recommended items.
 */
public class JpItemPageMercariActivity extends AppCompatActivity {

    private FragmentPagerAdapter adapter;
    private ViewPager pager;

    private LinearLayout price_linear2;
    private TextView priceJp, priceTw, priceTw2;
    final DecimalFormat mDecimalFormat;
    private String id;
    private String item_price_jp;
    private String OriginalPriceJP;
    private String eventDiscountedPrice;
    private String eventDiscountedPriceTw;
    private LinearLayout origin_price_linear;
    private TextView origin_price;
    private TextView promote_price;
    private RelativeLayout relativeLayout;
    private LinearLayout promote_price_linear;
    private TextView price_after_discount;
    private TextView title;
    private List<String> img_List;
    private List<String> title_List;
    private List<String> category_title_List, category_id_List;
    private List<String> categoryIdInfo;
    private List<String> categoryInfo;

    private String jpCategoryClass;
    /**
     * Boxed, so showPriceDetail throws if it is still null when prices are shown.
     */
    private Boolean is_cooperation_seller;


    /**
     * Image pager adapter. The page count equals the list size, so an empty list shows no pages.
     */
    private  class MyAdapter extends FragmentPagerAdapter {
        private List<String> img_List;

        public MyAdapter(FragmentManager fm, List<String> img_List) {
            super(fm);
            this.img_List = img_List;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * Each page receives its own image under "img" and a copy of the whole list under
         * "image_array". The copy is an ArrayList because putStringArrayList requires one.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ContentFragment3();
            Bundle bundle = new Bundle();
            bundle.putString("img", img_List.get(position));

            if(img_List.size() > 0) {
                ArrayList<String> image_array = new ArrayList<>();
                for(int i=0; i<img_List.size(); i++) {
                    image_array.add(img_List.get(i));
                }

                bundle.putStringArrayList("image_array", image_array);
            }

            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return img_List.size();
        }
    }

    /**
     * Reads start, end and flags from the existing span so that the new click handler covers
     * exactly the linked text.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                Log.i("telnotor_debug", "urlSpan :  " + urlSpan.getURL());

                // Links to the bank transfer page open the native bank account screen. Every other
                // link opens in ItemWebviewNoClickActivity with the full URL.
                if (urlSpan.getURL().contains("atm/esunbank/transfer.php")) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemPageMercariActivity.this, AccountNewBankActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", urlSpan.getURL());
                    startActivity(intent);
                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private CharSequence getClickableHtml(String html) {
        // Prefixes every href with the configured domain before parsing. For example,
        // href="/a.php" becomes href="<domain>/a.php".
        String string = html.replaceAll("href=\"", "href=\"" + BaseConfig.getDomain());
        Spanned spannedHtml = Html.fromHtml(string);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Each parsed link gets a ClickableSpan over the same range with the same flags, so taps
        // are handled in-app instead of by the system browser.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for(final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * The adapter is set on the pager before the indicator is bound to it. Page-change callbacks
     * go through the indicator.
     */
    private void initImgView() {
        adapter = new MyAdapter(getSupportFragmentManager(), img_List);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.CirclePageindicator);
        indicator.setViewPager(pager);

        //設置當前頁面離圓的距離
        indicator.setPadding(15.0f);

        //設置顏色
        indicator.setFillColor(getResources().getColor(R.color.theme_red));

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private DrawerLayout drawerLayout;


    /**
     * Every price is a string of digits parsed with Integer.valueOf, and prices are compared as
     * strings, so "1000" and "1,000" count as different. An empty, null or non-numeric value, or a
     * null is_cooperation_seller, throws into the catch below. The views then keep whatever state
     * was set before the throw.
     */
    private void showPriceDetail() {
        try {
            Log.i("debug", "eventDiscountedPrice " + eventDiscountedPrice);
            // For cooperation sellers the original price is always shown struck through. The
            // promotion line appears only when the current price differs from it.
            if (is_cooperation_seller) {
                origin_price_linear.setVisibility(View.VISIBLE);
                origin_price.setText(mDecimalFormat.format(Integer.valueOf(OriginalPriceJP)));  //原價
                origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                if(OriginalPriceJP.equals(item_price_jp)){
                    promote_price_linear.setVisibility(View.GONE);

                }else{
                    promote_price_linear.setVisibility(View.VISIBLE);
                    promote_price.setText(item_price_jp);   //促銷價
                    promote_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // In every shown branch priceTw is hidden and priceTw2 carries the same TW figure,
                // so both texts must be kept in step.
                price_linear2.setVisibility(View.VISIBLE);
                priceTw.setVisibility(View.GONE);
                priceJp.setText(mDecimalFormat.format(Integer.valueOf(eventDiscountedPrice)) + " 円");
                priceTw.setText("NT " + mDecimalFormat.format(Integer.valueOf(eventDiscountedPriceTw)) + " 元");
                priceTw2.setText("NT " + mDecimalFormat.format(Integer.valueOf(eventDiscountedPriceTw)) + " 元");

            } else {
                Log.i("debug", "OriginalPriceJP " + OriginalPriceJP);
                Log.i("debug", "item_price_jp " + item_price_jp);
                // Original and current price match here, so no promotion line is shown. The
                // sub-cases only decide whether the struck-through original and the second price
                // line appear.
                if (OriginalPriceJP.equals(item_price_jp)) {    //原價=促銷價
                    promote_price_linear.setVisibility(View.GONE);

                    // Original, current and event price are all equal, so nothing is discounted
                    // and every extra price line is hidden.
                    if (OriginalPriceJP.equals(eventDiscountedPrice) && OriginalPriceJP.equals(item_price_jp)) {
                        origin_price_linear.setVisibility(View.GONE);
                        price_linear2.setVisibility(View.GONE);
                        price_after_discount.setVisibility(View.GONE);//促銷價
                    } else if (eventDiscountedPrice.equals(item_price_jp)) {
                        origin_price_linear.setVisibility(View.VISIBLE);
                        origin_price.setText(mDecimalFormat.format(Integer.valueOf(OriginalPriceJP)));  //原價
                        origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        price_linear2.setVisibility(View.VISIBLE);
                        priceTw.setVisibility(View.GONE);
                    } else if (!OriginalPriceJP.equals(eventDiscountedPrice) && OriginalPriceJP.equals(item_price_jp)) {
                        origin_price_linear.setVisibility(View.VISIBLE);
                        origin_price.setText(mDecimalFormat.format(Integer.valueOf(OriginalPriceJP)));  //原價
                        origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        price_linear2.setVisibility(View.VISIBLE);
                        priceTw.setVisibility(View.GONE);
                    }
                    priceJp.setText(mDecimalFormat.format(Integer.valueOf(eventDiscountedPrice)) + " 円");
                    priceTw.setText("NT " + mDecimalFormat.format(Integer.valueOf(eventDiscountedPriceTw)) + " 元");
                    priceTw2.setText("NT " + mDecimalFormat.format(Integer.valueOf(eventDiscountedPriceTw)) + " 元");
                } else {
                    origin_price_linear.setVisibility(View.VISIBLE);
                    origin_price.setText(mDecimalFormat.format(Integer.valueOf(OriginalPriceJP)));  //原價
                    origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    promote_price.setText(item_price_jp);   //促銷價
                    promote_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    priceTw.setVisibility(View.GONE);
                    price_linear2.setVisibility(View.VISIBLE);
                    // With an empty event price, the promote line is hidden and the label is
                    // changed. The Integer.valueOf on the next line then throws, so the JP and TW
                    // price texts keep their previous values.
                    if(eventDiscountedPrice.length() <= 0){
                        promote_price_linear.setVisibility(View.GONE);
                        price_after_discount.setText("促銷價");
                    }
                    priceJp.setText(mDecimalFormat.format(Integer.valueOf(eventDiscountedPrice)) + " 円");
                    priceTw.setText("NT " + mDecimalFormat.format(Integer.valueOf(eventDiscountedPriceTw)) + " 元");
                    priceTw2.setText("NT " + mDecimalFormat.format(Integer.valueOf(eventDiscountedPriceTw)) + " 元");
                }
            }
        } catch (Exception e) {
            Log.i("debug", "showPriceDetail Exception e " + e);
        }
    }

    /**
     * Set from elsewhere to ask the next resumed instance to refetch its data.
     */
    public static Boolean reload_page=false;

    @Override
    public void onResume() {
        super.onResume();
        Log.i("telnotor_debug", "onResume() reload_page :  " + reload_page);

        // Cleared on every resume of this page, whether or not it reloads.
        JpItemFunctionActivity.reload_cart = false;
        // reload_page is static, so it is shared by every open instance of this activity. The
        // first instance to resume consumes it and resets it, so the refetch happens once per
        // request. Class "2" and "3" pick the fetch; any other value only reruns initData. A null
        // jpCategoryClass throws here, outside any catch.
        if (reload_page) {

            initData();
            if (jpCategoryClass.equals("2")) {
                getDataInfo();
            } else if (jpCategoryClass.equals("3")) {
                getMercariDataInfo();
            }

            reload_page = false;
        }
    }

    /**
     * Drawer list whose clicks read categoryIdInfo and categoryInfo from the activity. Those lists
     * must line up index for index with titleInfo and be at least as long.
     */
    private class RecyclerViewAdapter_Left extends RecyclerView.Adapter<RecyclerViewAdapter_Left.ViewHolder> {

        private List<String> titleInfo;
        private List<String> numberInfo;

        public  RecyclerViewAdapter_Left(List<String> titleInfo,List<String> numberInfo )
        {
            this.titleInfo = titleInfo;
            this.numberInfo = numberInfo;
        }
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView title_tv;
            public ImageView title_imv;
            public ImageView next;
            public RelativeLayout relativeLayout;

            public ViewHolder(View view)
            {
                super(view);
                title_tv = view.findViewById(R.id.title_tv);
                title_imv = view.findViewById(R.id.title_imv);
                next = view.findViewById(R.id.next);
                relativeLayout = view.findViewById(R.id.relativeLayout);
            }
        }
        @Override
        public RecyclerViewAdapter_Left.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Left.ViewHolder holder,final int position) {
            holder.title_tv.setText(titleInfo.get(position));
            holder.next.setVisibility(View.GONE);
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JpItemPageMercariActivity.this, JpCategoryListActivity.class);
                    intent.putExtra("category_id", categoryIdInfo.get(position));
                    intent.putExtra("category_title", categoryInfo.get(position));
                    intent.putExtra("jpCategoryClass", jpCategoryClass);
                    startActivity(intent);
                    // The drawer is unlocked before closing so it can be opened again from the
                    // next screen.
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

    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder> {

        private List<String> titleInfo;

        public  RecyclerViewAdapter_Account(List<String> titleInfo )
        {
            this.titleInfo = titleInfo;
        }
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView title_tv;
            public ImageView title_imv;
            public RelativeLayout relativeLayout;
            public ImageView next;
            public ViewHolder(View view)
            {
                super(view);
                title_tv = view.findViewById(R.id.title_tv);
                title_imv = view.findViewById(R.id.title_imv);
                relativeLayout = view.findViewById(R.id.relativeLayout);
                next = view.findViewById(R.id.next);

            }
        }
        @Override
        public RecyclerViewAdapter_Account.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Account.ViewHolder holder,final int position) {
            holder.title_tv.setText(titleInfo.get(position));
            holder.next.setVisibility(View.GONE);
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions are fixed destinations, so titleInfo must list its entries in this
                    // order. Positions past 5 do nothing.
                    switch (position) {
                        case 0:
                            // Mode 0 is MODE_PRIVATE. With no "ID" stored, the user is sent to
                            // login instead of account details.
                            SharedPreferences settings = getSharedPreferences("TELNOTOR", 0);
                            String authToken = settings.getString("ID", null);
                            if(authToken == null) {
                                Intent intent = new Intent();
                                intent.setClass(JpItemPageMercariActivity.this, AccountLoginActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(JpItemPageMercariActivity.this, AccountDetailActivity.class);
                                startActivity(intent);
                            }
                            break;

                        case 1:
                            Intent intent1 = new Intent();
                            intent1.setClass(JpItemPageMercariActivity.this, ItemFunctionActivity.class);
                            intent1.putExtra("function",0);
                            startActivity(intent1);
                            break;

                        case 2:
                            Intent intent2 = new Intent();
                            intent2.setClass(JpItemPageMercariActivity.this, EbayItemFunctionActivity.class);
                            intent2.putExtra("function",0);
                            startActivity(intent2);
                            break;
                        case 3:
                            // Going back to the shopping home also finishes this page so it is not
                            // left on the back stack.
                            Intent intent3 = new Intent();
                            intent3.setClass(JpItemPageMercariActivity.this, JpShoppingActivity.class);
                            startActivity(intent3);
                            finish();
                            break;
                        case 4:
                            Intent intent4 = new Intent();
                            intent4.setClass(JpItemPageMercariActivity.this, ShipmentActivity.class);
                            startActivity(intent4);

                            break;
                        case 5:
                            Intent intent5 = new Intent();
                            intent5.setClass(JpItemPageMercariActivity.this, ShipmentSeaActivity.class);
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
     * Category breadcrumb. The count comes from category_id_List, so category_title_List must be
     * at least as long. Row 0 is the root and returns to the shopping home for this category tree.
     * Other rows open that category's list.
     */
    private class RecyclerViewAdapter_Category extends RecyclerView.Adapter<RecyclerViewAdapter_Category.ViewHolder> {

        public RecyclerViewAdapter_Category() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public RelativeLayout relativeLayout;
            public ImageView next;

            public ViewHolder(View view) {
                super(view);
                title_tv = view.findViewById(R.id.title_tv);
                relativeLayout = view.findViewById(R.id.relativeLayout);
                next = view.findViewById(R.id.next);

            }
        }

        @Override
        public RecyclerViewAdapter_Category.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info7, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Category.ViewHolder holder, final int position) {
            holder.title_tv.setText(category_title_List.get(position));
            if (position == 0) {
                holder.next.setVisibility(View.GONE);
                holder.title_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JpItemPageMercariActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree", jpCategoryClass);
                        startActivity(intent);
                        // Finishes so that returning to the home screen does not leave this item
                        // page beneath it.
                        finish();
                    }
                });
            } else {
                holder.next.setVisibility(View.VISIBLE);
                holder.title_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JpItemPageMercariActivity.this, JpCategoryListActivity.class);
                        intent.putExtra("p", "");
                        intent.putExtra("jpCategoryClass", jpCategoryClass);
                        intent.putExtra("category_id", category_id_List.get(position));
                        intent.putExtra("category_title", category_title_List.get(position));
                        intent.putExtra("seller", "");
                        startActivity(intent);

                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            return category_id_List.size();
        }
    }


    /**
     * Recommended items held in four parallel lists indexed by position. The count comes from
     * title_List, so the other three must be at least as long.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private List<String> title_List, price_List, img_List, id_List;

        public RecyclerViewAdapter(List<String> img_List, List<String> title_List, List<String> price_List, List<String> id_List) {
            this.img_List = img_List;
            this.title_List = title_List;
            this.price_List = price_List;
            this.id_List = id_List;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;
            public TextView price;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(com.facebook.R.id.title);
                img = view.findViewById(R.id.img);
                relayout = view.findViewById(R.id.relativeLayout);
                price = view.findViewById(R.id.price);
            }
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, final int position) {

            holder.title.setText(title_List.get(position));
            holder.price.setText(price_List.get(position));
            // Failed image loads fall back to icon_oops.
            Glide.with(JpItemPageMercariActivity.this)
                    .load(img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .centerCrop()
                    .into(holder.img);


            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens another instance of this same page for the tapped item, always with
                    // class "3" so that onResume reloads it through getMercariDataInfo.
                    startActivity(new Intent(JpItemPageMercariActivity.this, JpItemPageMercariActivity.class)
                            .putExtra("itemcode", id_List.get(position))
                            .putExtra("jpCategoryClass", "3"));
                }
            });
        }


        @Override
        public int getItemCount() {
            return title_List.size();
        }

    }

}
