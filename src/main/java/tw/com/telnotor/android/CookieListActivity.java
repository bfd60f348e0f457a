/*
 * Reads a JSON array of history entries, each with image, title and item_id, from preferences. It
 * turns the array into three parallel lists in reverse stored order and shows them through
 * RecyclerViewAdapter in a two-column grid. Deleting one entry or all entries rewrites the stored
 * array and then calls setCookieHistory again, which builds a fresh adapter. onResume also
 * rebuilds the list, so it is redrawn each time the activity returns to the foreground.
 */
package tw.com.telnotor.android;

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

/**
 * Lists the browsing history, newest first, in two columns. The history is a JSON array string
 * stored under HISTORY in the TELNOTOR preferences. Each entry can be opened or deleted.
 */
public class CookieListActivity extends AppCompatActivity {

    private TextView delete_all,class_tv;
    private RelativeLayout back;
    /**
     * Preference key holding the history JSON array; it must match wherever entries are written.
     */
    private static final String TELNOTOR_HISTORY  = "HISTORY";
    /**
     * Name of the preferences file that holds the history.
     */
    private static final String DATA  = "TELNOTOR";
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter = null;
    private GridLayoutManager mGridLayoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.ThemeAccount);
        setContentView(R.layout.activity_jp_cookie_list);
        initView();
        // onResume runs right after onCreate and calls this again, so on launch the list is built
        // twice.
        setCookieHistory();
    }

    private void initView(){
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        delete_all=(TextView)findViewById(R.id.delete_all);
        class_tv  =(TextView)findViewById(R.id.class_tv);
        class_tv.setText("JDirectItems Auction");
        back=(RelativeLayout)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences(DATA, MODE_PRIVATE);
                // Writes an empty array instead of removing the key; the rebuild then sees length
                // 0 and hides the list.
                settings.edit().putString(TELNOTOR_HISTORY, "[]").apply();
                setCookieHistory();
            }
        });
    }

    /**
     * Builds a new adapter on every call instead of updating the old one; if any entry lacks a
     * field, the JSONException stops the rebuild and the view stays as it was.
     */
    private void setCookieHistory(){
        try {
            SharedPreferences settings = getSharedPreferences(DATA, MODE_PRIVATE);
            String history=settings.getString(TELNOTOR_HISTORY, "[]");
            JSONArray new_array = new JSONArray(history);
            if(new_array.length()>0) {
                List<String> img_List = new ArrayList<>();
                List<String> title_List = new ArrayList<>();
                List<String> url_List = new ArrayList<>();
                // newest entries are stored last, so list them first
                for (int i = new_array.length() - 1; i >= 0; i--) {
                    // Indexes in these lists are display positions: stored [A, B, C] is shown as
                    // C, B, A.
                    img_List.add(new_array.getJSONObject(i).getString("image"));
                    title_List.add(new_array.getJSONObject(i).getString("title"));
                    url_List.add(new_array.getJSONObject(i).getString("item_id"));
                }
                mAdapter = null;
                mGridLayoutManager = new GridLayoutManager(CookieListActivity.this, 2);
                recyclerView.setLayoutManager(mGridLayoutManager);
                recyclerView.setHasFixedSize(true);
                mAdapter = new RecyclerViewAdapter(title_List, img_List, url_List);
                recyclerView.setAdapter(mAdapter);
                recyclerView.setVisibility(View.VISIBLE);
            }else{
                // On an empty history the view is only hidden; the previous adapter is not
                // replaced.
                recyclerView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes three parallel lists of equal length indexed by display position; the item count comes
     * from the title list.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private List<String>  title_List,recycle_img_List,url_List,category_id_List,category_p_List,jpclass_List,itemcode_List,href_List;
        public RecyclerViewAdapter(List<String> title_List, List<String> recycle_img_List, List<String> url_List) {
            this.title_List = title_List;
            this.recycle_img_List = recycle_img_List;
            this.url_List = url_List;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cookie_data_info, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // centerCrop fills the grid cell and crops the overflow, unlike the fit used in the
            // image fragments.
            Glide.with(CookieListActivity.this).load(recycle_img_List.get(position)).error(R.drawable.icon_oops).centerCrop().into(holder.img);
            holder.title.setText(title_List.get(position));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mitem = new Intent(CookieListActivity.this, ItemPageActivity.class);
                    // ItemPageActivity receives the entry's item_id under the same key name.
                    mitem.putExtra("item_id", url_List.get(position));
                    startActivity(mitem);
                }
            });

            // With three entries, display position 0 maps to stored index 2. The captured position
            // stays valid because every delete rebuilds the adapter.
            holder.cookie_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the list is shown reversed, map back to the stored index
                    deleteCookieHistory(title_List.size()-1-position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }

        /**
         * Caches the child views of one grid cell so binding needs no further lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout relativeLayout;
            public ImageView img,cookie_delete;
            public TextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                relativeLayout  = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                img  = (ImageView) itemView.findViewById(R.id.img);
                title  = (TextView) itemView.findViewById(R.id.title);
                cookie_delete = (ImageView) itemView.findViewById(R.id.cookie_delete);
            }
        }
    }

    /**
     * Takes a stored (not display) index and re-reads the array from preferences. It copies every
     * entry except that one into a new array; an out-of-range index removes nothing and rewrites
     * the array unchanged. Any exception is printed and the stored history is left as it was.
     */
    private void deleteCookieHistory(int _pos){
        try {
            SharedPreferences settings = getSharedPreferences(DATA, MODE_PRIVATE);
            String history = settings.getString(TELNOTOR_HISTORY, "[]");
            JSONArray old_array = new JSONArray(history);
            JSONArray new_array = new JSONArray();
            for(int i =0;i<old_array.length();i++){
                if(i!=_pos){
                    new_array.put(old_array.getJSONObject(i));
                }
            }
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the rebuild that follows already reads the shortened array.
            settings.edit().putString(TELNOTOR_HISTORY, new_array.toString()).apply();
            setCookieHistory();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds from storage so changes made to the history while this activity was in the
        // background are shown.
        setCookieHistory();
    }
}
