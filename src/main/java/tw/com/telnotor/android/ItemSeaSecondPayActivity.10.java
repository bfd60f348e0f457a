package tw.com.telnotor.android;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import tw.com.telnotor.library.MinMaxFilter;

/**
 * The per-package data is kept in parallel string lists. Index i in each list belongs to row i of
 * the adapter.
 */
public class ItemSeaSecondPayActivity extends FragmentActivity {
    private List<String> PackageId_List;
    private List<String> LocalWayNumber_List;
    private List<String> PackagePriceJP_List;
    private List<String> PackagePriceTW_List;
    private List<String> PackageWeight_List;
    private List<String> PackageExpressTW_List;
    private List<String> PackageBoxTW_List;
    private List<String> PackageCostTW_List;
    private List<String> PackagePostFeeTW_List;
    private List<String> ExchangeRate_List;
    private List<String> PackageDeclareTW_List;
    private List<String> PackageEnhanceTW_List;
    private List<String> Package_Declare_List;
    private TextView sea_detail_package14_tv;
    private EditText second_reward_input;

    private String id;
    private String declare_num;
    private Boolean updateUI;

    /**
     * The default is an empty string, so rows take the non-"9" branch until Oversea is assigned.
     */
    private String Oversea = "";

    // Binds each package row to its views and handles edits to the declared value.
    private class RecyclerViewAdapter_Package extends RecyclerView.Adapter<RecyclerViewAdapter_Package.ViewHolder> {
        public RecyclerViewAdapter_Package() {}

        @Override
        public RecyclerViewAdapter_Package.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.detaillist_seapay2_package_data_info, parent, false);
            RecyclerViewAdapter_Package.ViewHolder viewHolder = new RecyclerViewAdapter_Package.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Package.ViewHolder holder, final int position) {
            holder.sea_detail_package1.setText(PackageId_List.get(position));

            // The literal text "null" in the list is shown as a blank waybill number.
            if (LocalWayNumber_List.get(position).equals("null")) {
                holder.sea_detail_package2.setText("");
            } else {
                holder.sea_detail_package2.setText(LocalWayNumber_List.get(position));
            }

            // Every amount shown is the raw list string with the currency suffix appended, and no
            // number formatting is applied.
            holder.sea_detail_package4.setText(PackagePriceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package_declare_tw.setText(PackageDeclareTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package6.setText(PackageWeight_List.get(position));

            //當使用者還沒編輯申報價值時要帶入預設值
            if(!updateUI){
                holder.sea_detail_package_declare.setText(PackagePriceJP_List.get(position));
            }else{
                //datail更新後輸入框帶入以輸入的申報價值
                holder.sea_detail_package_declare.setText(declare_num);
            }

            holder.sea_detail_package7.setText(PackageBoxTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package8.setText(PackageExpressTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package9.setText(PackageCostTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package10.setText(PackageEnhanceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package11.setText(PackagePostFeeTW_List.get(position) + getString(R.string.category_nt_dollar));

            try {
                // The input is limited to the range from 0 to this row's JP price. If building the
                // filter throws, the error is only logged and the row is bound without a filter.
                holder.sea_detail_package_declare.setFilters(new InputFilter[]{new MinMaxFilter( "0", "" + PackagePriceJP_List.get(position)) });
            } catch (Exception e) {
                Log.i("app_debug","sea_detail_package_declare e :" + e);
            }
            holder.sea_detail_package_declare.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    try{
                        // An empty field is skipped, so clearing the input keeps the last
                        // converted value in the lists and on screen.
                        if(holder.sea_detail_package_declare.getText().toString().length()>0){
                            // The declared amount times this row's exchange rate is cast to int,
                            // which drops the fraction: 1001 at a rate of 0.27 gives 270.27, shown
                            // as 270.
                            int outPrice = (int) ((Double.parseDouble(holder.sea_detail_package_declare.getText().toString())) * (Double.parseDouble(ExchangeRate_List.get(position))));
                            holder.sea_detail_package_declare_tw.setText( ""+ outPrice + getString(R.string.category_nt_dollar));
                            PackageDeclareTW_List.set(position, ""+ outPrice);
                            Package_Declare_List.set(position,holder.sea_detail_package_declare.getText().toString());
                            // declare_num keeps only the most recent edit from any row; once
                            // updateUI is true, every bound row shows this one value.
                            declare_num=holder.sea_detail_package_declare.getText().toString();
                            // The lists are updated before addPackageFee runs, and the reward
                            // input is set back to 0 on every accepted edit.
                            second_reward_input.setText("0");
                            addPackageFee();
                        }
                    }
                    catch (Exception e)
                    {
                        // Both parses run before any list or view is touched, so text or a rate
                        // that is not a number leaves the row's stored values as they were.
                        Log.i("app_debug", "afterTextChanged e :" + e);
                    }

                }
            });
            // Both branches set every visibility, the label and the click listener, because a
            // recycled holder may still carry the state of the other branch.
            if(Oversea.equals("9")){
                holder.sea_detail_package5_tv.setVisibility(View.GONE);
                holder.sea_detail_package_declare_jp.setVisibility(View.GONE);
                holder.sea_detail_package_declare.setVisibility(View.GONE);
                holder.sea_detail_package_declare_tw.setVisibility(View.GONE);
                holder.sea_detail_package3.setText(getString(R.string.sea_detail_package16));
                holder.sea_detail_package11_tv.setVisibility(View.GONE);
                holder.sea_detail_package11.setVisibility(View.GONE);
                holder.sea_detail_package3.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("https://trackings.post.japanpost.jp/services/srv/search/input");
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
            }else{
                holder.sea_detail_package5_tv.setVisibility(View.VISIBLE);
                holder.sea_detail_package_declare_jp.setVisibility(View.VISIBLE);
                holder.sea_detail_package_declare.setVisibility(View.VISIBLE);
                holder.sea_detail_package_declare_tw.setVisibility(View.VISIBLE);
                holder.sea_detail_package3.setText(getString(R.string.sea_detail_package3));
                holder.sea_detail_package11_tv.setVisibility(View.VISIBLE);
                holder.sea_detail_package11.setVisibility(View.VISIBLE);
                holder.sea_detail_package3.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("http://postserv.post.gov.tw/pstmail/main_mail.html?targetTxn=EB500200");
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // The row count comes from PackageId_List only. Every other per-package list must have
            // at least this many entries, or binding fails with an index error.
            return  PackageId_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder  {

            public TextView sea_detail_package1;
            public TextView sea_detail_package2;
            public TextView sea_detail_package3;
            public TextView sea_detail_package4;
            public TextView sea_detail_package6;
            public TextView sea_detail_package7;
            public TextView sea_detail_package8;
            public TextView sea_detail_package9;
            public TextView sea_detail_package10;
            public TextView sea_detail_package11;
            public TextView sea_detail_package14_tv;
            public TextView sea_detail_package_declare_tw;
            public EditText sea_detail_package_declare;
            public TextView sea_detail_package5_tv;
            public TextView sea_detail_package11_tv;
            public TextView sea_detail_package_declare_jp;

            public ViewHolder(View itemView) {

                super(itemView);

                sea_detail_package1 = (TextView)itemView.findViewById(R.id.sea_detail_package1);
                sea_detail_package2 = (TextView)itemView.findViewById(R.id.sea_detail_package2);
                sea_detail_package3 = (TextView)itemView.findViewById(R.id.sea_detail_package3);
                sea_detail_package4 = (TextView)itemView.findViewById(R.id.sea_detail_package4);
                sea_detail_package6 = (TextView)itemView.findViewById(R.id.sea_detail_package6);
                sea_detail_package7 = (TextView)itemView.findViewById(R.id.sea_detail_package7);
                sea_detail_package8 = (TextView)itemView.findViewById(R.id.sea_detail_package8);
                sea_detail_package9 = (TextView)itemView.findViewById(R.id.sea_detail_package9);
                sea_detail_package10 = (TextView)itemView.findViewById(R.id.sea_detail_package10);
                sea_detail_package11 = (TextView)itemView.findViewById(R.id.sea_detail_package11);
                sea_detail_package14_tv = (TextView)itemView.findViewById(R.id.sea_detail_package14_tv);
                sea_detail_package_declare_tw = (TextView)itemView.findViewById(R.id.sea_detail_package_declare_tw);
                sea_detail_package_declare = (EditText) itemView.findViewById(R.id.sea_detail_package_declare);
                sea_detail_package5_tv = (TextView)itemView.findViewById(R.id.sea_detail_package5_tv);
                sea_detail_package_declare_jp = (TextView)itemView.findViewById(R.id.sea_detail_package_declare_jp);
                sea_detail_package11_tv = (TextView)itemView.findViewById(R.id.sea_detail_package11_tv);
            }

        }


    }


}
