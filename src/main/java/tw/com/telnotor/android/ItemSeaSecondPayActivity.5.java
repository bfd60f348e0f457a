package tw.com.telnotor.android;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

/**
 * 正式商品訂單-輸入付款資訊頁面
 * 海外集運、國際線上購物
 */

@SuppressWarnings("unchecked")
public class ItemSeaSecondPayActivity extends FragmentActivity {

    private TextView detail_pay2, detail_Pay;
    private EditText second_reward_input;

    private TextView second_hint13, second_hint13_tv;

    private String reward, id;

    private String select_use;

    private String aftee_reward, aftee_system_fee, aftee_service_fee, aftee_paid;
    private Boolean new_version178 ;
    private String percentage ;

    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;


    /**
     * Equals the detail_pay2 amount minus the post fee when checkPackageFee removes it.
     */
    private int origin_all; //原始應付款項
    /**
     * Base amount without the post fee; addPackageFee adds the fee on top of it.
     */
    private int origin_should; //原始應付款項
    private int origin_pay2;
    //申報金額
    private List<String> Package_Declare_List;

    //包裹資訊 每個包裹的運費 原幣別JPY
    private List<String> PackageDeclareJP_List;

    //包裹資訊 台灣郵包費
    private List<String> PackagePostFeeTW_List;

    //匯率紀錄清單
    private List<String> ExchangeRate_List;

    //總應付(尚未加郵包費)
    private TextView detail_package_payable;

    //細算描述List
    private List<String> notice_Title_List;

    private Double installment_double;


    private String installment30 ;
    private String installment1 ;
    private String installment3 ;
    private String installment6 ;
    private String installment9 ;
    private String installment12;
    private String installment18;
    private String installment24;

    private Boolean is_zero_card_n_event;
    private Boolean installment_n_event30;

    //零卡分期優惠通知
    private Boolean installment_n_event1 ;
    private Boolean installment_n_event3 ;
    private Boolean installment_n_event6 ;
    private Boolean installment_n_event9 ;
    private Boolean installment_n_event12 ;
    private Boolean installment_n_event18;
    private Boolean installment_n_event24 ;
    /**
     * Each records which side of the 200000 declared-value threshold the UI last showed.
     */
    private Boolean more20w, less20w, updateUI;

    //郵包費加總
    private TextView total_packagePostFeeTW;
    private RecyclerView recyclerView2;
    private LinearLayoutManager mLayoutManager2;
    private RecyclerView.Adapter recyclerAdapter2;

    //零卡分期 分期數
    private int zero_card_installment;

    //零卡分期 分期數 $價錢
    private int zero_card_installment_cost;

    //零卡分期 優惠提示
    private TextView installment_event;

    //應付金額
    private int should;

    //最終付款金額
    private int last;



    /**
     *確認後台郵包費小於20萬，前台同步做顯示
     */
    private void checkPackageFee() {
        try {
            // The first TW post fee stands for the fee. An empty list or a non-numeric entry
            // throws, and the catch leaves every total untouched.
            int checkFee = Integer.valueOf(PackagePostFeeTW_List.get(0));
            int allFee = 0;

            for(int i =0;i<PackageDeclareJP_List.size();i++){
                allFee = allFee +Integer.valueOf(PackageDeclareJP_List.get(i));
            }

            // Below 200000 the fee is removed everywhere; for example should 5000 with a fee of
            // 300 becomes 4700, and every list entry becomes "0".
            if(allFee<200000 && checkFee >0){
                should = should - checkFee;
                origin_should = should;
                origin_all = Integer.parseInt(detail_pay2.getText().toString().replace(getString(R.string.category_nt_dollar),""))-checkFee;

                detail_pay2.setText(Integer.parseInt(detail_pay2.getText().toString().replace(getString(R.string.category_nt_dollar),""))-checkFee+getString(R.string.category_nt_dollar));
                detail_Pay.setText(should + getString(R.string.category_nt_dollar));
                second_hint13.setText(""+should+ getString(R.string.category_nt_dollar));

                for(int i=0;i<PackagePostFeeTW_List.size();i++){
                    PackagePostFeeTW_List.set(i,"0");
                }
            }else if(allFee>=200000 && checkFee >0){
                // Above 200000 the fee stays in the displayed totals and is only taken out of the
                // base, so addPackageFee can add it back on top of origin_should.
                origin_should =origin_should - checkFee;
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception checkPackageFee :  " + e);
        }
    }

    /**
     *監聽FLAG 更新應付款與細算描述，郵包費顯示用
     */
    private void addPackageFee() {
        try {
            float rate = Float.valueOf(ExchangeRate_List.get(0));
            int sumPrice = 0;
            for(int i=0;i<Package_Declare_List.size();i++){
                sumPrice = sumPrice + Integer.valueOf(Package_Declare_List.get(i));
            }

            // Enters only while the post-fee total view shows a single character, such as the "0"
            // written below, so the fee is added once per crossing above 200000 and not on every
            // call.
            if(sumPrice>=200000 && total_packagePostFeeTW.getText().length()==1){
                // The fee is 2800 converted at the first exchange rate and rounded down; at a rate
                // of 0.25 it is 700.
                double TW_fee = Math.floor(rate*2800);
                // origin_should holds the amount without the post fee, so repeated calls give the
                // same total instead of adding the fee again.
                should = origin_should +(int)TW_fee;

                // "1" selects AFTEE, which adds its system fee; "2" selects zero-card
                // installments; anything else shows the plain amount.
                if(select_use.equals("1")){
                    detail_pay2.setText(origin_pay2 + Integer.valueOf(aftee_system_fee) + getString(R.string.category_nt_dollar));
                    detail_Pay.setText(should + Integer.valueOf(aftee_system_fee) + getString(R.string.category_nt_dollar));
                    second_hint13.setText(should + Integer.valueOf(aftee_system_fee)  + getString(R.string.category_nt_dollar));
                }else if(select_use.equals("2")){
                    detail_Pay.setText(should + getString(R.string.category_nt_dollar));
                    // Installment cost is the amount times the rate, rounded down; should 10000 at
                    // 0.03 gives 300. When the reward covers the whole amount, only this cost is
                    // shown.
                    zero_card_installment_cost = (int)Double.parseDouble("" + Math.floor(should*installment_double));

                    if(Integer.valueOf(reward)>=should){
                        second_hint13.setText(zero_card_installment_cost + getString(R.string.category_nt_dollar));
                    }else{
                        second_hint13.setText(should - Integer.valueOf(reward) + zero_card_installment_cost + getString(R.string.category_nt_dollar));
                    }
                    second_hint13_tv.setText( getString(R.string.second_hint13) +getString(R.string.order_zerocard)+zero_card_installment+getString(R.string.installment_fee2)+zero_card_installment_cost+getString(R.string.order_afteefee7));
                }else{
                    detail_pay2.setText(origin_pay2 + getString(R.string.category_nt_dollar));
                    detail_Pay.setText(should  + getString(R.string.category_nt_dollar));
                    second_hint13.setText(""+should  + getString(R.string.category_nt_dollar));
                }

                PackagePostFeeTW_List.set(0,(int)TW_fee+"");

                // more20w and less20w make the row refresh and the payable adjustment run once per
                // threshold crossing. A null flag throws on unboxing, and the outer catch logs it
                // after the amount texts were already updated.
                if(!more20w){
                    more20w = true;
                    less20w = false;
                    updateUI = true;

                    Log.i("telnotor_debug", "more20w 更新一次UI :  "+sumPrice);
                    // Posted so row 0 is redrawn after the list entry set above has its new value.
                    recyclerView2.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerAdapter2.notifyItemChanged(0);
                        }
                    });

                    try{
                        total_packagePostFeeTW.setText((int)TW_fee+"");

                        // Adds the fee to the payable text; the under-200000 branch subtracts the
                        // same floor(rate*2800), so both must use the same rate or the shown
                        // payable drifts.
                        double detail_package_payable_now = Double.valueOf(detail_package_payable.getText().toString().replace(getString(R.string.category_nt_dollar),""));
                        detail_package_payable.setText(
                                (int)detail_package_payable_now+ (int)TW_fee+
                                        getString(R.string.category_nt_dollar));
                    }catch(Exception e){
                        Log.i("telnotor_debug", "Exception detail_package_payable :  " + e);
                    }
                }

            }else if(sumPrice<200000){
                should = origin_should;

                if(select_use.equals("1")){
                    detail_pay2.setText(origin_pay2 + Integer.valueOf(aftee_system_fee) + getString(R.string.category_nt_dollar));
                    detail_Pay.setText(should + Integer.valueOf(aftee_system_fee) + getString(R.string.category_nt_dollar));
                    second_hint13.setText(should + Integer.valueOf(aftee_system_fee)  + getString(R.string.category_nt_dollar));
                }else if(select_use.equals("2")){
                    detail_Pay.setText(should  + getString(R.string.category_nt_dollar));
                    zero_card_installment_cost = (int) Double.parseDouble("" + Math.floor(should*installment_double));

                    if(Integer.valueOf(reward)>=should){
                        second_hint13.setText(zero_card_installment_cost + getString(R.string.category_nt_dollar));
                    }else{
                        second_hint13.setText(should - Integer.valueOf(reward) + zero_card_installment_cost + getString(R.string.category_nt_dollar));
                    }
                    second_hint13_tv.setText( getString(R.string.second_hint13) +getString(R.string.order_zerocard)+zero_card_installment+getString(R.string.installment_fee2)+zero_card_installment_cost+getString(R.string.order_afteefee7));
                }else{
                    detail_pay2.setText(origin_pay2 + getString(R.string.category_nt_dollar));
                    detail_Pay.setText(should  + getString(R.string.category_nt_dollar));
                    second_hint13.setText(""+should  + getString(R.string.category_nt_dollar));
                }

                PackagePostFeeTW_List.set(0,(int)0+"");

                if(!less20w){
                    less20w = true;
                    more20w = false;
                    updateUI = true;
                    Log.i("telnotor_debug", "less20w 更新一次UI :  "+sumPrice);

                    recyclerView2.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerAdapter2.notifyItemChanged(0);
                        }
                    });

                    try{
                        total_packagePostFeeTW.setText((int)0+"");

                        // Recomputes the fee instead of reading it back, because the list entry
                        // and total view were just set to 0.
                        double  TW_fee = Math.floor(rate*2800);
                        double  detail_package_payable_now = Double.valueOf(detail_package_payable.getText().toString().replace(getString(R.string.category_nt_dollar),""));
                        detail_package_payable.setText(
                                (int)detail_package_payable_now- (int)TW_fee+
                                        getString(R.string.category_nt_dollar));

                    }catch(Exception e){
                        Log.i("telnotor_debug", "Exception detail_package_payable :  " + e);
                    }
                }
            }

        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception addPackageFee :  " + e);
        }
    }

    /**
     *（輸入付款資訊）
     * recyclerView實作
     */
    private RecyclerView.Adapter recyclerAdapter;
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter(notice_Title_List);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(recyclerAdapter);
        // Lets the enclosing scroll container do the scrolling instead of this list.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * （輸入付款資訊）
     * recyclerView實作
     */
    private void setRecyclerView2(){
        mLayoutManager2 = new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(mLayoutManager2);
        recyclerAdapter2 = new RecyclerViewAdapter_Package();

        DividerItemDecoration itemDecoration2 = new DividerItemDecoration(recyclerView2.getContext(), mLayoutManager2.getOrientation());
        recyclerView2.addItemDecoration(itemDecoration2);
        recyclerView2.setAdapter(recyclerAdapter2);
        recyclerView2.setNestedScrollingEnabled(false);
    }


    /**
     * （輸入付款資訊）
     * 確認是否登入
     */
    private Boolean checkLogin() {
        SharedPreferences sp = getSharedPreferences("TELNOTOR", 0);
        // Stores the saved ID in the field as a side effect; id is null when no "ID" key was
        // saved.
        id = sp.getString("ID", null);

        if (id != null)
            return true;
        else
            return false;
    }



    /**
     * （輸入付款資訊）
     * 設定總價錢
     */
    private void setTotalCost() {

        if (second_reward_input.getText().toString().length() > 0)
            reward = second_reward_input.getText().toString();
        else
            reward = "0";
        // Empty input counts as reward 0; non-numeric input throws here, outside any try. A reward
        // above the amount shows 0 rather than a negative total.
        if(Integer.valueOf(reward) > should)
            second_hint13.setText("0" + getString(R.string.category_nt_dollar));
        else
            second_hint13.setText(""+(should - Integer.valueOf(reward)) + getString(R.string.category_nt_dollar));


        // last is read back from the text just set, so it is the amount after the reward, never
        // below 0.
        last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), ""));

        if (select_use.equals("1")) {
            //使用AFTEE
            try {
                if(new_version178){
                    // Fee is (should - reward) times the percentage, truncated; should 10000,
                    // reward 0, percentage "0.03" gives 300. Without new_version178 the fee
                    // already held is used.
                    aftee_system_fee = "" + (int)((should - Integer.valueOf(reward)) * (Double.valueOf(percentage) * 1000) / 1000);
                }

                second_hint13_tv.setText( getString(R.string.second_hint13) + getString(R.string.order_afteefee6)+
                        aftee_system_fee+ getString(R.string.order_afteefee7));

                // When the reward covers the amount, the AFTEE fee is still charged and shown on
                // its own.
                if (Integer.valueOf(reward) >= should) {
                    //找不回手續費
                    second_hint13.setText(Integer.valueOf(aftee_system_fee) + getString(R.string.category_nt_dollar));
                } else {
                    second_hint13.setText(""+(should - Integer.valueOf(reward) + Integer.valueOf(aftee_system_fee)) + getString(R.string.category_nt_dollar));
                }

                // last, aftee_reward and aftee_paid are taken after the fee is added, so they
                // carry the final amount.
                last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                aftee_reward = ""+reward;
                aftee_paid = second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), "");
                aftee_service_fee = "0";
            } catch (Exception e) {
                Log.i("telnotor_debug", "aftee Exception :  " + e);
            }

        }else if(select_use.equals("2") && zero_card_installment != 0){
            //使用零卡分期
            installment_double = 0.0;
            try {
                switch (zero_card_installment) {
                    case 0:
                        installment_double  = 0.0;
                        break;
                    case 1:
                        // Installment values are percentages; "3" becomes 0.03. A count not listed
                        // leaves the rate at 0, the cost at 0 and the event hint as it was.
                        installment_double = Double.parseDouble(installment1) * 0.01;
                        if(is_zero_card_n_event && installment_n_event1){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        installment_double = Double.parseDouble(installment3) * 0.01;
                        if(is_zero_card_n_event && installment_n_event3){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 6:
                        installment_double = Double.parseDouble(installment6) * 0.01;
                        if(is_zero_card_n_event && installment_n_event6){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 9:
                        installment_double = Double.parseDouble(installment9) * 0.01;
                        if(is_zero_card_n_event && installment_n_event9){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 12:
                        installment_double = Double.parseDouble(installment12) * 0.01;
                        if(is_zero_card_n_event && installment_n_event12){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 18:
                        installment_double = Double.parseDouble(installment18) * 0.01;
                        if(is_zero_card_n_event && installment_n_event18){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 24:
                        installment_double = Double.parseDouble(installment24) * 0.01;
                        if(is_zero_card_n_event && installment_n_event24){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 30:
                        installment_double = Double.parseDouble(installment30) * 0.01;
                        if(is_zero_card_n_event && installment_n_event30){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
                // Cost is based on last, the amount after the reward; should 10000, reward 2000
                // and 3 percent give a cost of 240 and a shown total of 8240.
                zero_card_installment_cost = (int)Double.parseDouble("" + Math.floor(last*installment_double));

                if(Integer.valueOf(reward)>=should){
                    second_hint13.setText(zero_card_installment_cost + getString(R.string.category_nt_dollar));
                }else{
                    second_hint13.setText(should - Integer.valueOf(reward) + zero_card_installment_cost + getString(R.string.category_nt_dollar));
                }

                // last is read back again so it includes the installment cost.
                last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                second_hint13_tv.setText( getString(R.string.second_hint13) +getString(R.string.order_zerocard)+zero_card_installment+getString(R.string.installment_fee2)+zero_card_installment_cost+getString(R.string.order_afteefee7));

            } catch (Exception e) {
                Log.i("telnotor_debug", "installment_double Exception :  " + e);
            }
        }else{
            // Any other choice, or zero card with no count chosen, shows the hint without a fee
            // part.
            second_hint13_tv.setText( getString(R.string.second_hint13));
        }
    }


}
