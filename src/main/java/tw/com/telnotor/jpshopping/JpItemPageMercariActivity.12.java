package tw.com.telnotor.jpshopping;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ContentFragment3;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;

/**
 * Item page for one listing. The adapters below read several parallel lists by the same position,
 * so lists that are read together must be filled in step and be at least as long as the list their
 * adapter counts.
 */
public class JpItemPageMercariActivity extends AppCompatActivity {

    private TextView title;
    private String id;

    private String jpCategoryClass;
    private List<String> img_List;
    private RelativeLayout relativeLayout;
    private List<String> category_id_List;
    private List<String> qna_title_List;
    private List<String> qna_q_id_List;
    private List<String> qna_q_rating_List;
    private List<String> qna_q_time_List;
    private List<String> qna_q_comment_List;
    private List<String> qna_q_isDeleted_List;
    private List<String> qna_a_time_List;
    private List<String> qna_a_comment_List;
    private List<String> all_event_tag_List;
    private List<String> all_event_title_List;
    private List<String> all_event_link_List;
    private List<String> all_event_key_List;
    /**
     * Row count comes from all_event_key_List, but binding reads the tag, title and link lists at
     * the same position. Any of those that is shorter throws IndexOutOfBoundsException when its
     * row binds or is tapped.
     */
    private class RecyclerViewAdapter_cost_event extends RecyclerView.Adapter<RecyclerViewAdapter_cost_event.ViewHolder> {

        public RecyclerViewAdapter_cost_event() {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_cost_activity, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.tag.setText(all_event_tag_List.get(position));
            holder.title.setText(all_event_title_List.get(position));

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                    // The stored link is appended straight to BaseConfig.getDomain() with no
                    // separator, so each entry must already be a path that fits after the domain.
                    intent.putExtra("url", BaseConfig.getDomain()+all_event_link_List.get(position));
                    startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            return all_event_key_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tag;
            public TextView title;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);

                tag = (TextView) itemView.findViewById(R.id.tag);
                title = (TextView) itemView.findViewById(com.facebook.R.id.title);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);

            }

        }

    }
    /**
     * Row count comes from qna_title_List, while binding reads the q_* and a_* lists at the same
     * position. Each of those must be at least that long.
     */
    public class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {



        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qna_data_info, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {


            holder.qna_contributor.setText(qna_q_id_List.get(position));
            holder.qna_rating.setText(qna_q_rating_List.get(position));
            holder.item_time1.setText(qna_q_time_List.get(position));
            holder.q_comment.setText(qna_q_comment_List.get(position));

            holder.item_time2.setText(qna_a_time_List.get(position));
            holder.a_comment.setText(qna_a_comment_List.get(position));

            // These three labels are hidden on every row, whatever the data. The contributor and
            // rating values above are still set on their own views.
            holder.item_qna_contributor.setVisibility(View.GONE);
            holder.item_qna_separate.setVisibility(View.GONE);
            holder.item_qna_rating.setVisibility(View.GONE);

            // Only the exact string "1" shows the cancelled marker. Any other value, including an
            // empty string, hides it, and a null entry throws NullPointerException.
            if(qna_q_isDeleted_List.get(position).equals("1")){
                holder.canceled_qna.setVisibility(View.VISIBLE);
            }else {
                holder.canceled_qna.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return qna_title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView qna_contributor;
            public TextView qna_rating;
            public TextView item_time1;
            public TextView q_comment;
            public TextView item_time2;
            public TextView a_comment;

            public TextView item_qna_contributor;
            public TextView item_qna_separate;
            public TextView item_qna_rating;
            public TextView canceled_qna;

            public ViewHolder(View itemView) {
                super(itemView);

                qna_contributor = (TextView) itemView.findViewById(R.id.qna_contributor);
                qna_rating = (TextView) itemView.findViewById(R.id.qna_rating);
                item_time1 = (TextView) itemView.findViewById(R.id.item_time1);
                q_comment = (TextView) itemView.findViewById(R.id.q_comment);

                item_time2 = (TextView) itemView.findViewById(R.id.item_time2);
                a_comment = (TextView) itemView.findViewById(R.id.a_comment);

                item_qna_contributor = (TextView) itemView.findViewById(R.id.item_qna_contributor);
                item_qna_separate = (TextView) itemView.findViewById(R.id.item_qna_separate);
                item_qna_rating = (TextView) itemView.findViewById(R.id.item_qna_rating);

                canceled_qna = (TextView) itemView.findViewById(R.id.canceled_qna);

            }

        }
    }
    /**
     * Category rows built from the title and id lists passed in, read at the same index. Note that
     * the row count comes from the outer category_id_List, not from these lists.
     */
    private class RecyclerViewAdapter_right_Category extends RecyclerView.Adapter<RecyclerViewAdapter_right_Category.ViewHolder> {
        private List<String> c_title_List;
        private List<String> c_id_List;

        public RecyclerViewAdapter_right_Category(List<String> c_title_List, List<String> c_id_List) {
            this.c_title_List = c_title_List;
            this.c_id_List = c_id_List;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info6, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final  int position) {

            holder.title_tv.setText(c_title_List.get(position));

            // the last entry is the current category
            if(position == c_title_List.size()-1){
                holder.title_tv.setTextColor(getResources().getColor(R.color.theme_Orange));
                holder.title_imv.setBackgroundResource(R.drawable.svg_check_circle_full_check5);
                holder.title_imv.setVisibility(View.VISIBLE);
            }else {
                holder.title_imv.setVisibility(View.GONE);
            }

            // The entry at position 0 is never shown: its row is collapsed with GONE, though it
            // still takes an index.
            if(position == 0 ){
                holder.relativeLayout.setVisibility(View.GONE);
            }

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the list for the tapped category and carries over this page's
                    // jpCategoryClass.
                    Intent intent = new Intent(JpItemPageMercariActivity.this, JpCategoryListActivity.class);
                    intent.putExtra("category_id", c_id_List.get(position));
                    intent.putExtra("category_title", c_title_List.get(position));
                    intent.putExtra("jpCategoryClass", jpCategoryClass);
                    startActivity(intent);

                }
            });

        }

        @Override
        public int getItemCount() {
            return category_id_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title_tv;
            public ImageView title_imv;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);

                title_tv = (TextView) itemView.findViewById(R.id.title_tv);
                title_imv = (ImageView) itemView.findViewById(R.id.title_imv);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);

            }

        }


    }

    /**
     * Image pager with one ContentFragment3 per entry in img_List.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        private List<String>  img_List;
        public MyAdapter(FragmentManager supportFragmentManager,List<String> img_List) {
            super(supportFragmentManager);
            this.img_List = img_List;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = new ContentFragment3();

            Bundle bundle = new Bundle();


            // Each page gets its own image under "img" and the whole image list under
            // "image_array".
            bundle.putString("img", img_List.get(position));

            if ( img_List.size() >  0) {
                // convert to array list object to pass
                ArrayList<String> image_array_list = new ArrayList<String >();
                // Bundle.putStringArrayList takes an ArrayList, so the entries are copied into
                // one. The bundle then holds its own list, separate from img_List.
                for(int i = 0; i  < img_List.size(); i++){
                    image_array_list.add(img_List.get(i));
                }
                bundle.putStringArrayList("image_array", image_array_list);
            }

            fragment.setArguments(bundle);

            return fragment;

        }

        @Override
        public int getCount() {
            // One page per image. An empty list gives no pages, so getItem is never called.
            return img_List.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {


            // Pages have no titles.
            return null;

        }
    }


}
