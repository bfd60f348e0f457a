package tw.com.telnotor.ebay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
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
import com.bumptech.glide.Glide;
import java.util.ArrayList;
import java.util.List;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ContentFragment3;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.yahoo.AccountDetailActivity;
import tw.com.telnotor.yahoo.AccountLoginActivity;

/**
 * eBay item page. The inner adapters below read the outer fields directly, so those lists must be
 * filled before their adapters are attached or notified.
 */
public class EbayItemPageActivity extends AppCompatActivity {

    private List<String> category_id_List;

    private List<String> img_List;

    //ebay Q&A list
    private List<String> qna_q_time_List,qna_q_comment_List,qna_a_time_List,qna_a_comment_List,qna_q_isDeleted_List;

    /**
     * Parallel event lists: the key list sets the row count, and tag, title and link are read at
     * the same index.
     */
    private List<String> all_event_key_List,all_event_tag_List,all_event_title_List,all_event_link_List;

    private LinearLayout linearLayout_yahoo,linearLayout_ebay,linearLayout_jpshopping,linearLayout_shipment,linearLayout_shipmentsea;
    private DrawerLayout drawerLayout;
    private TextView navigation_title_tv;//navigation title

    private RelativeLayout relativeLayout,relativeLayout_right_home,relativeLayout_right_list;//右邊的layout

    private String id;
    private TextView title,price;
    private String extraText;


    /**
     * Drawer menu rows. Row 0 is the account entry, and rows 1 to 5 each switch the navigation
     * panel to one section.
     */
    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder> {

        private List<String> titleInfo;
        private TypedArray imageList;
        public RecyclerViewAdapter_Account(List<String> titleInfo,TypedArray imageList) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView imv_right,imv;
            public RelativeLayout relativeLayout;
            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                imv_right=itemView.findViewById(R.id.imv_right);
                relativeLayout =itemView.findViewById(R.id.relativeLayout);
                imv=itemView.findViewById(R.id.imv);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_data,parent,false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // imageList must hold a resource for every title index. If there is no entry, -1 is
            // passed on as the background id.
            holder.imv.setBackgroundResource(imageList.getResourceId(position,-1));
            holder.title.setText(titleInfo.get(position));

            // The account row has no right arrow because it opens another screen instead of a
            // drawer section.
            if(position==0) holder.imv_right.setVisibility(View.GONE); else holder.imv_right.setVisibility(View.VISIBLE);
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DrawerLayout takes a gravity here, so 5 is Gravity.RIGHT and 3 is
                    // Gravity.LEFT. Every row first shows the right drawer's home panel and closes
                    // the left one.
                    drawerLayout.openDrawer(5);
                    drawerLayout.closeDrawer(3);
                    relativeLayout_right_home.setVisibility(View.VISIBLE);
                    relativeLayout_right_list.setVisibility(View.GONE);

                    // position is the value captured at bind time, so this chain relies on the
                    // rows staying in a fixed order.
                    if(position==0){
                        // The account row closes both drawers again, so it leaves the current page
                        // for login or details.
                        drawerLayout.closeDrawer(5);
                        drawerLayout.closeDrawer(3);
                        SharedPreferences prefs = getSharedPreferences("TELNOTOR",MODE_PRIVATE);
                        // A missing "ID" in the "TELNOTOR" prefs counts as logged out and sends the
                        // user to the login screen.
                        String id = prefs.getString("ID", null);
                        //account setting
                        if (id == null) {
                            Intent intent = new Intent(EbayItemPageActivity.this, AccountLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(EbayItemPageActivity.this, AccountDetailActivity.class);
                            startActivity(intent);
                        }
                    }else if(position==1){
                        navigation_title_tv.setText(getString(R.string.bid_title_tv2));
                        linearLayout_yahoo.setVisibility(View.VISIBLE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        // Counts are fetched only when checkLogin(false) returns true. Each
                        // section passes its own key to getCountData.
                        if(checkLogin(false)) getCountData("yahoojp");

                    }else if(position==2){
                        navigation_title_tv.setText(getString(R.string.bid_title_tv3));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.VISIBLE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if(checkLogin(false)) getCountData("ebayus");

                    }else if(position==3){
                        navigation_title_tv.setText(getString(R.string.bid_title_tv4));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.VISIBLE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if(checkLogin(false)) getCountData("jpshopping");

                    }else if(position==4){
                        navigation_title_tv.setText(getString(R.string.shipment_title1));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.VISIBLE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if(checkLogin(false))getCountData("tw_rcv");


                    }else if(position==5){
                        navigation_title_tv.setText(getString(R.string.shipment_title2));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.VISIBLE);
                        if(checkLogin(false)) getCountData("jp_rcv");

                    }else {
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
     * Image pager: one ContentFragment3 per image URL.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        private List<String> img_List;
        public MyAdapter(FragmentManager fm, List<String> img_List) {
            super(fm);
            this.img_List=img_List;
        }
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ContentFragment3();
            Bundle bundle = new Bundle();
            // Each page gets its own URL under "img" and the full image list under "image_array".
            // The list is copied because putStringArrayList needs an ArrayList.
            bundle.putString("img", img_List.get(position));
            if (img_List.size() > 0) {
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < img_List.size(); i++) {
                    arrayList.add(img_List.get(i));
                }
                bundle.putStringArrayList("image_array", arrayList);
            }
            fragment.setArguments(bundle);
            return fragment;

        }

        @Override
        public int getCount() {
            return img_List.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // null means the pages have no titles.
            return null;
        }
    }

    /**
     * eBay Q&A rows, backed by the outer qna_* lists rather than its own copies.
     */
    private class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {

        public RecyclerViewAdapter_Qna() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView item_time1,item_time2, q_comment, a_comment,qna_contributor, qna_rating,item_qna_rating,item_qna_separate,item_qna_contributor;
            public TextView canceled_qna;
            public ViewHolder(View itemView) {
                super(itemView);
                qna_contributor=itemView.findViewById(R.id.qna_contributor);
                qna_rating=itemView.findViewById(R.id.qna_rating);
                item_time1=itemView.findViewById(R.id.item_time1);
                q_comment=itemView.findViewById(R.id.q_comment);
                item_time2=itemView.findViewById(R.id.item_time2);
                a_comment=itemView.findViewById(R.id.a_comment);

                item_qna_rating=itemView.findViewById(R.id.item_qna_rating);
                item_qna_separate=itemView.findViewById(R.id.item_qna_separate);
                item_qna_contributor=itemView.findViewById(R.id.item_qna_contributor);

                canceled_qna = itemView.findViewById(R.id.canceled_qna);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qna_data_info,parent,false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Contributor and rating views stay hidden for every row. They are reset on each bind
            // because holders are recycled.
            holder.qna_contributor.setVisibility(View.GONE);
            holder.qna_rating.setVisibility(View.GONE);
            holder.item_qna_rating.setVisibility(View.GONE);
            holder.item_qna_separate.setVisibility(View.GONE);
            holder.item_qna_contributor.setVisibility(View.GONE);

            holder.item_time1.setText(qna_q_time_List.get(position));
            holder.q_comment.setText(qna_q_comment_List.get(position));
            holder.item_time2.setText(qna_a_time_List.get(position));
            holder.a_comment.setText(qna_a_comment_List.get(position));

            // Only the exact string "1" marks a question as deleted. Any other value hides the
            // notice, and a null entry throws.
            if(qna_q_isDeleted_List.get(position).equals("1")) holder.canceled_qna.setVisibility(View.VISIBLE); else holder.canceled_qna.setVisibility(View.GONE);
        }
        @Override
        public int getItemCount() {
            // The row count comes from the question-comment list, so the time, answer and deleted
            // lists need at least as many entries.
            return qna_q_comment_List.size();
        }

    }

    /**
     * Cost/event rows; each opens its link in ItemWebviewNoClickActivity.
     */
    private class RecyclerViewAdapter_cost_event extends RecyclerView.Adapter<RecyclerViewAdapter_cost_event.ViewHolder> {

        public RecyclerViewAdapter_cost_event() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title,tag;
            public RelativeLayout relativeLayout;
            public ViewHolder(View itemView) {
                super(itemView);
                tag=itemView.findViewById(R.id.tag);
                title=itemView.findViewById(R.id.title);
                relativeLayout=itemView.findViewById(R.id.relativeLayout);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_cost_activity,parent,false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tag.setText(all_event_tag_List.get(position));
            holder.title.setText(all_event_title_List.get(position));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                    // The link is appended to BaseConfig.getDomain() with no separator, so each
                    // entry must carry whatever joins it to the domain.
                    intent.putExtra("url", BaseConfig.getDomain()+all_event_link_List.get(position));
                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            // The count comes from the key list, while tag, title and link are read by the same
            // position.
            return all_event_key_List.size();
        }

    }

    /**
     * Related item rows. The four lists are parallel and title_List sets the count.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private List<String> img_List,price_List,title_List,id_List;

        public RecyclerViewAdapter(List<String> title_List, List<String> img_List, List<String> price_List,List<String> id_List) {
            this.title_List = title_List;
            this.img_List = img_List;
            this.price_List=price_List;
            this.id_List=id_List;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title,price,price_tv2;
            public ImageView img;
            public RelativeLayout relayout;
            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                img = itemView.findViewById(R.id.img);
                relayout = itemView.findViewById(R.id.relativeLayout);
                price=itemView.findViewById(R.id.price);
                price_tv2=itemView.findViewById(R.id.price_tv2);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.like_data_info,parent,false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));
            holder.price.setText(price_List.get(position));
            // The currency label is the same for every row and comes from a string resource.
            holder.price_tv2.setText(getString(R.string.ebay_dollar));

            // A failed or null image load shows icon_oops instead of leaving the previous row's
            // image in a recycled view.
            Glide.with(EbayItemPageActivity.this).load(img_List.get(position)).error(R.drawable.icon_oops).centerCrop().into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens another instance of this same activity on top of the current one,
                    // keyed by "item_id".
                    Intent intent = new Intent(EbayItemPageActivity.this, EbayItemPageActivity.class);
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
     * Category path rows. Tapping one opens EbayCategoryListActivity for that category id and
     * title.
     */
    private class RecyclerViewAdapter_Category extends RecyclerView.Adapter<RecyclerViewAdapter_Category.ViewHolder> {

        private List<String> c_id_List,c_title_List;

        public RecyclerViewAdapter_Category(List<String> c_title_List, List<String> c_id_List) {
            this.c_title_List = c_title_List;
            this.c_id_List= c_id_List;

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public ImageView title_imv;
            public RelativeLayout relativeLayout;
            public ViewHolder(View itemView) {
                super(itemView);
                title_tv=itemView.findViewById(R.id.title_tv);
                title_imv=itemView.findViewById(R.id.title_imv);
                relativeLayout=itemView.findViewById(R.id.relativeLayout);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info6,parent,false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.title_tv.setText(c_title_List.get(position));
            // The last row is drawn in the watchlist colour with its icon shown. On every other
            // row only the icon is hidden again.
            if(position==c_title_List.size()-1){
                holder.title_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                holder.title_imv.setVisibility(View.VISIBLE);
            }else holder.title_imv.setVisibility(View.GONE);

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id and title are read at the same position, so c_id_List and
                    // c_title_List must stay aligned.
                    Intent intent=new Intent(EbayItemPageActivity.this,EbayCategoryListActivity.class);
                    intent.putExtra("category_id",c_id_List.get(position));
                    intent.putExtra("category_title",c_title_List.get(position));

                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            // The row count comes from the outer category_id_List, while bind reads c_title_List
            // and c_id_List. All three must hold at least that many entries.
            return category_id_List.size();
        }

    }
}
