/*
 * Shows the installed version, the MainActivity.GOOGLE_VERSION value and a version list, then asks
 * ReviewAsk to prompt for a rating. initView sets the title and loads two string arrays.
 * setRecyclerView hands those arrays to RecyclerViewAdapter, which pairs them row by row by index.
 */
package tw.com.telnotor.yahoo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.ReviewAsk;

public class AccountVersionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_version);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        // initView must run first, because it fills recyclerView, numberInfo and dataInfo, which
        // setRecyclerView uses.
        initView();
        setRecyclerView();

        new ReviewAsk().askRatings(this);
    }

    private TextView search_bar_title, back;
    private void initView(){
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        search_bar_title = (TextView) findViewById(R.id.search_bar_title);
        // Any exception, including a package-not-found error, is ignored, and the title keeps the
        // text from the layout.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            // The "\n" puts the installed version and GOOGLE_VERSION on separate lines.
            search_bar_title.setText(getString(R.string.version_your) + pInfo.versionName + "\n" + getString(R.string.version_google) + MainActivity.GOOGLE_VERSION);
        } catch (Exception ignored) {
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The two arrays are paired by position, so entry i of version_number is shown beside
        // entry i of version_data.
        numberInfo = Arrays.asList(getResources().getStringArray(R.array.version_number));
        dataInfo = Arrays.asList(getResources().getStringArray(R.array.version_data));
    }

    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<String> numberInfo;
    private List<String> dataInfo;

    public void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerAdapter = new RecyclerViewAdapter(numberInfo, dataInfo);
        recyclerView.setAdapter(recyclerAdapter);

        // LinearLayoutManager is vertical by default, so the divider takes that orientation and
        // draws a line between rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Row count comes from number_Info alone. If version_data has fewer entries, binding the first
     * row past its end throws, for example row 4 when there are five numbers and four data
     * entries. Extra data entries are never shown.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private List<String> number_Info;
        private List<String> data_Info;

        public RecyclerViewAdapter(List<String> number_Info, List<String> data_Info) {
            this.number_Info = number_Info;
            this.data_Info = data_Info;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches the row itself; parent only
            // supplies the layout parameters.
            View view = layoutInflater.inflate(R.layout.version_data_info, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_number.setText(number_Info.get(position));
            holder.tv_data.setText(data_Info.get(position));
        }

        @Override
        public int getItemCount() {
            return number_Info.size();
        }

        // 1. 定義內容內元件
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_number;
            public TextView tv_data;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);

                // 2. 進行繫結元素動作
                tv_number = (TextView)itemView.findViewById(R.id.tv_number);
                tv_data = (TextView)itemView.findViewById(R.id.tv_data);
                relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);

            }
        }
    }
}
