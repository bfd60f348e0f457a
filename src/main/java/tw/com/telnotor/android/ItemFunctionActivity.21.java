package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen holding three groups of rows: compared items, saved categories and saved keywords. Each
 * group is a set of parallel lists read with one index, so every list in a group must keep the
 * same length and order. Each adapter counts rows from one list and indexes all the others with
 * that position.
 */
public class ItemFunctionActivity extends AppCompatActivity{

    /***
     * 比較功能變數
     * */
    private List<String> compare_CompareId_List;
    private List<String> compare_item_id_List;
    private List<String> compare_img_List;
    private List<String> compare_title_List;
    private List<String> compare_price_List;
    private List<String> compare_buy_List;
    private List<String> compare_bid_List;
    private List<String> compare_tw_price_List;
    private List<String> compare_tw_buy_List;
    private List<String> compare_to_end_List;
    private List<String> compare_Memo_List;

    /***
     * 分類功能變數
     * */
    private List<String> category_ListId_List;
    private List<String> category_CategoryId_List;
    private List<String> category_ContentId_List;
    private List<String> category_CategoryName_List;
    private List<String> category_Content_List;
    private List<String> category_UpdateTime_List;
    private List<String> category_Memo_List;

    /***
     * 關鍵字功能變數
     * */
    private List<String> keyword_ListId_List;
    private List<String> keyword_KeyWord_List;
    private List<String> keyword_CategoryId_List;
    private List<String> keyword_CategoryName_List;
    private List<String> keyword_UpdateTime_List;
    private List<String> keyword_Memo_List;

    private Dialog dialog;
    private String id;

    /***
     * 商品比較Adapter
     * */
    private class RecyclerViewAdapter_Compare extends RecyclerView.Adapter<RecyclerViewAdapter_Compare.ViewHolder> {

        /**
         * Binds the compare lists by position into compare_data_info rows. A compare list shorter
         * than compare_title_List throws IndexOutOfBoundsException on bind.
         */
        public RecyclerViewAdapter_Compare() {}

        @NonNull
        @Override
        public RecyclerViewAdapter_Compare.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.compare_data_info, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Compare.ViewHolder viewHolder, final int position) {
            viewHolder.title.setText(compare_title_List.get(position));
            // Prices arrive as text and are parsed here, so a non-numeric value such as "null"
            // throws NumberFormatException. mDecimalFormat drops the fraction and groups
            // thousands, e.g. "12345.6" shows as " 12,346".
            viewHolder.price.setText(" " + mDecimalFormat.format(Double.parseDouble(compare_price_List.get(position))));
            viewHolder.tw_price.setText(" " + mDecimalFormat.format(Double.parseDouble(compare_tw_price_List.get(position))));
            // Only the exact text "結束" switches the label to the bid-price string. Every other
            // to-end value gets the category-price label.
            if (compare_to_end_List.get(position).equals("結束")){
                viewHolder.price_tv.setText(getString(R.string.bid_price));
            }else {
                viewHolder.price_tv.setText(getString(R.string.category_price));
            }

            // "0", "-1" and the literal text "null" all mean no buy price, so a hyphen is shown
            // instead of parsing. Any other value must parse as a number.
            if(compare_buy_List.get(position).equals("0")){
                viewHolder.buy.setText(" " + getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }else if(compare_buy_List.get(position).equals("-1")){
                viewHolder.buy.setText(" " + getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }else if(compare_buy_List.get(position).equals("null")){
                viewHolder.buy.setText(" " + getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }else {
                viewHolder.buy.setText(" " + mDecimalFormat.format(Double.parseDouble(compare_buy_List.get(position))));
                viewHolder.relativeLayout2.setVisibility(View.VISIBLE);
            }

            // Only "0" skips parsing here, so every other tw_buy value must be numeric.
            if(compare_tw_buy_List.get(position).equals("0")){
                viewHolder.tw_buy.setText(" " + getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }else {
                viewHolder.tw_buy.setText(" " + mDecimalFormat.format(Double.parseDouble(compare_tw_buy_List.get(position))));
                viewHolder.relativeLayout2.setVisibility(View.VISIBLE);
            }

            // A null memo would throw here, and an empty one hides the memo view.
            if(compare_Memo_List.get(position).length() > 0){
                viewHolder.item_memo.setVisibility(View.VISIBLE);
                viewHolder.item_memo.setText(compare_Memo_List.get(position));
            }else {
                viewHolder.item_memo.setVisibility(View.GONE);
            }

            // Compares against the four-character text "null", not a null reference. Any other bid
            // value is shown as given, without number formatting.
            if(compare_bid_List.get(position).equals("null")){
                viewHolder.bid.setText(" " + getString(R.string.hyphen));
            }else {
                viewHolder.bid.setText(" " + compare_bid_List.get(position));
            }

            viewHolder.to_end.setText(" " + compare_to_end_List.get(position));

            // Glide is bound to the activity so the load follows its lifecycle. icon_oops is shown
            // when loading fails.
            Glide.with(ItemFunctionActivity.this)
                    .load(compare_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(viewHolder.img);

            // position is fixed when the row is bound, and every click handler below indexes the
            // lists with it. The lists must not shift under bound rows unless the adapter is told
            // about it.
            viewHolder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", compare_item_id_List.get(position));
                    startActivity(intent);
                }
            });

            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds its own Dialog, which shadows the dialog field.
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // In this dialog cancel_layout is the confirming action: it closes the dialog
                    // and then deletes the compare entry. back_layout only closes it.
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            setCompareDeleteDataInfo(compare_CompareId_List.get(position), position);
                        }
                    });
                }
            });

            viewHolder.btn_memo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    // The title is shown read-only, so only the memo can be changed in this
                    // dialog.
                    EditText favourute_dialog_name = dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(compare_title_List.get(position));
                    favourute_dialog_name.setEnabled(false);

                    EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(compare_Memo_List.get(position));

                    // This dialog layout is shared with the category and keyword editors, and the
                    // relativeLayout3 part is hidden for compare memos.
                    RelativeLayout relativeLayout3 = dialog.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);

                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The memo is read when save is tapped, so whatever is in the field is
                            // sent, even an empty string.
                            String memo = favourute_dialog_memo.getText().toString();
                            setCompareMemoDataInfo(compare_CompareId_List.get(position), position, memo);
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows compare_title_List only.
            return compare_title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;
            public TextView price;
            public TextView tw_price;
            public TextView buy;
            public TextView tw_buy;
            public TextView bid;
            public TextView to_end;
            public AppCompatButton btn_delete;
            public AppCompatButton btn_memo;
            public RelativeLayout relativeLayout2;
            public TextView item_memo;
            public TextView price_tv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                img = itemView.findViewById(R.id.img);
                relayout = itemView.findViewById(R.id.relativeLayout);
                price = itemView.findViewById(R.id.price);
                tw_price = itemView.findViewById(R.id.tw_price);
                buy = itemView.findViewById(R.id.buy);
                tw_buy = itemView.findViewById(R.id.tw_buy);
                bid = itemView.findViewById(R.id.bid);
                to_end = itemView.findViewById(R.id.to_end);
                btn_delete = itemView.findViewById(R.id.btn_delete);
                btn_memo = itemView.findViewById(R.id.btn_memo);
                relativeLayout2 = itemView.findViewById(R.id.relativeLayout2);
                item_memo = itemView.findViewById(R.id.item_memo);
                price_tv = itemView.findViewById(R.id.price_tv);
            }
        }
    }

    /***
     * 分類管理Adapter
     * */
    private class RecyclerViewAdapter_Ca extends RecyclerView.Adapter<RecyclerViewAdapter_Ca.ViewHolder>{

        /**
         * Binds the category lists by position into favourute_data_info2 rows. Row count comes
         * from category_Content_List.
         */
        public RecyclerViewAdapter_Ca() {}

        @NonNull
        @Override
        public RecyclerViewAdapter_Ca.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.favourute_data_info2, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Ca.ViewHolder viewHolder, final int position) {
            viewHolder.dm.setText(category_Content_List.get(position));

            viewHolder.path.setText(category_CategoryName_List.get(position));
            viewHolder.path.setTextColor(getResources().getColor(R.color.blue));

            viewHolder.add_time.setText(category_UpdateTime_List.get(position));

            viewHolder.memo.setText(category_Memo_List.get(position));

            // The content text and the path both open CategoryListActivity but pass different ids:
            // the content id here, the category id below.
            viewHolder.dm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, CategoryListActivity.class);
                    intent.putExtra("category_id", category_ContentId_List.get(position));
                    startActivity(intent);
                }
            });

            viewHolder.path.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, CategoryListActivity.class);
                    intent.putExtra("category_id", category_CategoryId_List.get(position));
                    startActivity(intent);
                }
            });

            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // Builds a body holding a single id under "list_id". A JSONException
                            // is only logged, and the request still goes out with whatever the
                            // object holds by then.
                            List<String> list_id = new ArrayList<String>();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                list_id.add(category_ListId_List.get(position));
                                jsonObject.put("list_id", list_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Android's org.json writes a plain List as its toString text in
                            // quotes, e.g. {"list_id":"[12]"}. The two replaces strip those quotes
                            // to give {"list_id":[12]}, and the id inside stays unquoted.
                            String result = jsonObject.toString();
                            String result2 = result.replace("\"[", "[");
                            String result3 = result2.replace("]\"", "]");

                            deleteCategoryDataInfo(result3, position);
                        }
                    });
                }
            });

            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    // Name and path are shown read-only. editCategoryDataInfo receives only the
                    // row position and the new memo.
                    EditText favourute_dialog_name = dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(category_Content_List.get(position));
                    favourute_dialog_name.setEnabled(false);

                    EditText favourute_dialog_path = dialog.findViewById(R.id.favourute_dialog_path);
                    favourute_dialog_path.setText(category_CategoryName_List.get(position));
                    favourute_dialog_path.setEnabled(false);

                    EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(category_Memo_List.get(position));

                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String memo = favourute_dialog_memo.getText().toString();
                            editCategoryDataInfo(position, memo);
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return category_Content_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView dm;
            public TextView path;
            public TextView add_time;
            public TextView memo;
            public AppCompatButton delete;
            public AppCompatButton edit;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                dm = itemView.findViewById(R.id.dm);
                path = itemView.findViewById(R.id.path);
                memo = itemView.findViewById(R.id.memo);
                add_time = itemView.findViewById(R.id.add_time);
                delete = itemView.findViewById(R.id.delete);
                edit = itemView.findViewById(R.id.edit);
            }
        }
    }

    /***
     * 關鍵字管理Adapter
     * */
    private class RecyclerViewAdapter_Key extends RecyclerView.Adapter<RecyclerViewAdapter_Key.ViewHolder> {

        /**
         * Binds the keyword lists by position into favourute_keyword_data_info2 rows. Row count
         * comes from keyword_KeyWord_List.
         */
        public RecyclerViewAdapter_Key() {}

        @NonNull
        @Override
        public RecyclerViewAdapter_Key.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.favourute_keyword_data_info2, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Key.ViewHolder viewHolder, final int position) {
            viewHolder.keyword.setText(keyword_KeyWord_List.get(position));

            viewHolder.category.setText(keyword_CategoryName_List.get(position));
            viewHolder.category.setTextColor(getResources().getColor(R.color.blue));

            viewHolder.add_time.setText(keyword_UpdateTime_List.get(position));

            viewHolder.memo.setText(keyword_Memo_List.get(position));

            // Tapping the keyword passes the category id, the category name and the keyword.
            // Tapping the category below passes only the category id.
            viewHolder.keyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, CategoryListActivity.class);
                    intent.putExtra("category_id", keyword_CategoryId_List.get(position));
                    intent.putExtra("category_title", keyword_CategoryName_List.get(position));
                    intent.putExtra("keyword", keyword_KeyWord_List.get(position));
                    startActivity(intent);
                }
            });

            viewHolder.category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, CategoryListActivity.class);
                    intent.putExtra("category_id", keyword_CategoryId_List.get(position));
                    startActivity(intent);
                }
            });

            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // Same single-id body and quote stripping as the category delete, e.g.
                            // {"list_id":"[7]"} becomes {"list_id":[7]}.
                            List<String> list_id = new ArrayList<String>();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                list_id.add(keyword_ListId_List.get(position));
                                jsonObject.put("list_id", list_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            String result = jsonObject.toString();
                            String result2 = result.replace("\"[", "[");
                            String result3 = result2.replace("]\"", "]");

                            deleteKeywordDataInfo(result3, position);
                        }
                    });
                }
            });

            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    EditText favourute_dialog_name = dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(keyword_KeyWord_List.get(position));
                    favourute_dialog_name.setEnabled(false);

                    EditText favourute_dialog_path = dialog.findViewById(R.id.favourute_dialog_path);
                    favourute_dialog_path.setText(keyword_CategoryName_List.get(position));
                    favourute_dialog_path.setEnabled(false);

                    EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(keyword_Memo_List.get(position));

                    // Reuses the category dialog layout, so only the heading text is changed for
                    // keywords.
                    TextView title_tv = dialog.findViewById(R.id.title3);
                    title_tv.setText(getString(R.string.favourute_dialog_class));

                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // keyword and category are read from the disabled fields, so they
                            // still hold the values set when the dialog opened. Only memo can
                            // differ.
                            String list_id = keyword_ListId_List.get(position);
                            String keyword = favourute_dialog_name.getText().toString();
                            String category = favourute_dialog_path.getText().toString();
                            String memo = favourute_dialog_memo.getText().toString();
                            editKeywordDataInfo(list_id, position, keyword, category, memo);
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return keyword_KeyWord_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView keyword;
            public TextView category;
            public TextView memo;
            public TextView add_time;
            public AppCompatButton delete;
            public AppCompatButton edit;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                keyword = itemView.findViewById(R.id.keyword);
                category = itemView.findViewById(R.id.category);
                memo = itemView.findViewById(R.id.memo);
                add_time = itemView.findViewById(R.id.add_time);
                delete = itemView.findViewById(R.id.delete);
                edit = itemView.findViewById(R.id.edit);
            }
        }
    }

    /***
     * 金錢顯示格式
     * */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private String item_memo = "";

}
