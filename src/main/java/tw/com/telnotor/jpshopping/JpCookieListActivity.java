/*
 * Keeps a stored history list on screen and lets the user open an entry, delete one or clear them
 * all. All entries live in one JSON array string in preferences. setCookieHistory re-reads that
 * string, splits each entry into parallel lists and attaches a fresh adapter; it runs on create,
 * on resume and after every change. Both delete paths rewrite the stored array first and then call
 * setCookieHistory, so display positions are always recomputed from the saved data.
 */
package tw.com.telnotor.jpshopping;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.R;

/**
 * Lists the browsing history stored as a JSON array string under TELNOTOR_JPSHOPPING_HISTORY in the
 * "TELNOTOR" preferences, newest first, in two columns.
 */
public class JpCookieListActivity extends AppCompatActivity {
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_JPSHOPPING_HISTORY = "TELNOTOR_JPSHOPPING_HISTORY";
    private RecyclerView recyclerView;
    /**
     * Replaced with a new adapter on every rebuild rather than updated in place.
     */
    private RecyclerView.Adapter mAdapter = null;
    private TextView delete_all;
    private GridLayoutManager mGridLayoutManager;
    private RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.ThemeAccount);
        setContentView(R.layout.activity_jp_cookie_list);
        initView();
        setCookieHistory();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        delete_all = findViewById(R.id.delete_all);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing writes an empty array instead of removing the key; the rebuild then
                // hides the grid.
                getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(TELNOTOR_JPSHOPPING_HISTORY,"[]").apply();
                setCookieHistory();
            }
        });
    }

    private void setCookieHistory() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(DATA, Context.MODE_PRIVATE);
            // A missing key reads as "[]", so first use shows no list rather than failing to
            // parse.
            JSONArray jsonArray = new JSONArray(sharedPreferences.getString(TELNOTOR_JPSHOPPING_HISTORY,"[]"));

            // With no entries the grid is only hidden; its previous adapter stays attached but
            // unseen.
            if(jsonArray.length()>0){
            List<String> title_List = new ArrayList<>();
            List<String> img_List = new ArrayList<>();
            List<String> url_List = new ArrayList<>();
            List<String> category_id_List = new ArrayList<>();
            List<String> category_p_List = new ArrayList<>();
            List<String> itemcode_List = new ArrayList<>();
            List<String> href_List = new ArrayList<>();
            // The eight lists are parallel: index n in each describes the same entry, which the
            // adapter relies on.
            List<String> jpclass_List = new ArrayList<>();

            // Newest entries are stored last, so list them in reverse order
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                // Every entry must have all eight keys; one missing key throws, and the catch
                // leaves the grid as it was.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                img_List.add(jsonObject.getString("image"));
                title_List.add(jsonObject.getString("title"));
                url_List.add(jsonObject.getString("url"));
                category_id_List.add(jsonObject.getString("category_id"));
                category_p_List.add(jsonObject.getString("p"));
                itemcode_List.add(jsonObject.getString("itemcode"));
                href_List.add(jsonObject.getString("href"));
                jpclass_List.add(jsonObject.getString("jpcategory_class"));
            }

                mAdapter = null;
                // Two columns per row; the layout manager is recreated with each rebuild.
                mGridLayoutManager = new GridLayoutManager(this,2);
                recyclerView.setLayoutManager(mGridLayoutManager);
                recyclerView.setHasFixedSize(true);

                mAdapter = new RecyclerViewAdapter(title_List, img_List,url_List,category_id_List,category_p_List,itemcode_List,href_List,jpclass_List);
                recyclerView.setAdapter(mAdapter);
                recyclerView.setVisibility(View.VISIBLE);
            }else{
                recyclerView.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a stored index, not a display position, and keeps every other entry in its order; an
     * out-of-range index removes nothing.
     */
    private void deleteCookieHistory(int position) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(DATA, Context.MODE_PRIVATE);
            JSONArray jsonArray = new JSONArray(sharedPreferences.getString(TELNOTOR_JPSHOPPING_HISTORY,"[]"));
            JSONArray jsonArray2 = new JSONArray();

            for(int i = 0;i<jsonArray.length();i++){
               // Position 2 in a four-entry array keeps indices 0, 1 and 3.
               if(i!=position) {
                   jsonArray2.put(jsonArray.getJSONObject(i));
               }
            }

            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so the rebuild that follows already reads the shortened array.
            sharedPreferences.edit().putString(TELNOTOR_JPSHOPPING_HISTORY, jsonArray2.toString()).apply();
            setCookieHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one history entry per row from the parallel lists, in display order.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private List<String> recycle_img_List, title_List,url_List,category_id_List,category_p_List,itemcode_List,href_List,jpclass_List;

        public RecyclerViewAdapter(List<String> title_List, List<String> recycle_img_List,List<String> url_List,
                                   List<String> category_id_List,List<String> category_p_List,List<String> itemcode_List,
                                   List<String> href_List,List<String> jpclass_List) {
            this.title_List = title_List;
            this.recycle_img_List = recycle_img_List;
            this.url_List = url_List;
            this.category_id_List = category_id_List;
            this.category_p_List = category_p_List;
            this.itemcode_List = itemcode_List;
            this.href_List = href_List;
            this.jpclass_List = jpclass_List;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Rows are inflated from cookie_data_info without attaching, since RecyclerView adds
            // them itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cookie_data_info, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Images that fail to load show the icon_oops drawable instead.
            Glide.with(JpCookieListActivity.this)
                    .load(recycle_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .centerCrop()
                    .into(holder.img);

            holder.title.setText(title_List.get(position));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // jpcategory_class picks the domain extra: "0" and "1" open JpItemPageActivity
                    // with different domain values, and any other value makes the tap do nothing.
                    if(jpclass_List.get(position).equals("0")){
                        Intent intent = new Intent(JpCookieListActivity.this, JpItemPageActivity.class);
                        intent.putExtra("domain","rakuten");
                        intent.putExtra("url",url_List.get(position));
                        intent.putExtra("category_id",category_id_List.get(position));
                        intent.putExtra("category_p",category_p_List.get(position));
                        intent.putExtra("itemcode",itemcode_List.get(position));
                        intent.putExtra("href",href_List.get(position));
                        startActivity(intent);
                    }else if(jpclass_List.get(position).equals("1")){
                        Intent intent = new Intent(JpCookieListActivity.this, JpItemPageActivity.class);
                        intent.putExtra("domain","yahoo");
                        intent.putExtra("url",url_List.get(position));
                        intent.putExtra("category_id",category_id_List.get(position));
                        intent.putExtra("category_p",category_p_List.get(position));
                        intent.putExtra("itemcode",itemcode_List.get(position));
                        intent.putExtra("href",href_List.get(position));
                        startActivity(intent);
                    }
                }
            });

            // With five stored entries, display position 0 is the newest and maps to stored index
            // 4. After the delete a new adapter is built, so the captured position never goes
            // stale.
            holder.cookie_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Map the reversed display position back to the stored index
                    deleteCookieHistory(title_List.size()-1-position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // All lists have the same size, so the title list stands in for the entry count.
            return title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout relativeLayout;
            public ImageView img,cookie_delete;
            public TextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);
                img = itemView.findViewById(R.id.img);
                title = itemView.findViewById(R.id.title);
                cookie_delete = itemView.findViewById(R.id.cookie_delete);
            }
        }
    }

    /**
     * Reloads on every return to the screen, so history saved while away shows up; on first start
     * the list is therefore built twice, once here and once in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCookieHistory();
    }
}
