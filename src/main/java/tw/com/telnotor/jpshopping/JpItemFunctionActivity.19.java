package tw.com.telnotor.jpshopping;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;

public class JpItemFunctionActivity extends AppCompatActivity {

    private String id;
    private Dialog dialog;
    /**
     * These six lists are parallel and indexed by row position, so they must always keep the same
     * length and order. The row count comes from category_sn_List alone, so a shorter list would
     * throw on bind.
     */
    private List<String> category_sn_List;
    private List<String> category_categoryID_List;
    private List<String> category_categoryTitle_List;
    private List<String> category_domain_List;
    private List<String> category_memo_List;
    private List<String> category_insertTime_List;

    //saved category list adapter
    private class RecyclerViewAdapter_Cate extends RecyclerView.Adapter<RecyclerViewAdapter_Cate.ViewHolder> {
        //constructor
        public RecyclerViewAdapter_Cate() {
        }
        //Called when a new row view is needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // passed only for layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourute_seller_data_info3, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        //When binding ViewHolder
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            // Every row gets the same fixed caption. Only the fields below vary per category.
            viewHolder.seller_tv.setText(getString(R.string.reward_class2));
            viewHolder.seller.setText(category_categoryTitle_List.get(position));
            viewHolder.add_time.setText(category_insertTime_List.get(position));
            // Newlines become spaces so the memo fits the row. The edit dialog still shows the raw
            // memo.
            viewHolder.memo.setText(category_memo_List.get(position).replace("\n", " "));
            // The domain code picks the site label. Calling equals on the entry means a null
            // domain would throw here.
            if (category_domain_List.get(position).equals("1")) {
                viewHolder.web.setText("JDirectItems Shopping");
            } else if (category_domain_List.get(position).equals("2")){
                viewHolder.web.setText(getString(R.string.jp_seller_web1));
            } else if (category_domain_List.get(position).equals("3")){
                viewHolder.web.setText("Rakuma");
            } else if (category_domain_List.get(position).equals("4")){
                viewHolder.web.setText("mercari");
            } else {
                // For an unknown domain code, the web label shows the memo text instead.
                viewHolder.web.setText(category_memo_List.get(position));
            }

            //open the category list
            viewHolder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener uses the position captured at bind time, so it reads the
                    // parallel lists by that index.
                    Intent intent = new Intent(JpItemFunctionActivity.this, JpCategoryListActivity.class);
                    //map the domain code to the category class of the list screen
                    if (category_domain_List.get(position).equals("1")) {
                        intent.putExtra("jpCategoryClass","1");
                    } else if (category_domain_List.get(position).equals("2")){
                        intent.putExtra("jpCategoryClass","0");
                    } else if (category_domain_List.get(position).equals("3")){
                        intent.putExtra("jpCategoryClass","2");
                    } else if (category_domain_List.get(position).equals("4")){
                        intent.putExtra("jpCategoryClass","3");
                    }
                    intent.putExtra("category_id", category_categoryID_List.get(position));
                    intent.putExtra("category_title", category_categoryTitle_List.get(position));
                    startActivity(intent);
                    // This screen closes once the list screen is started, so going back does not
                    // return here.
                    finish();
                }
            });

            //delete
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local dialog shadows the dialog field, and the buttons below dismiss
                    // only this one.
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller2);
                    // Clearing the window background leaves only the layout's own background
                    // visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (JpItemFunctionActivity.this.checkLogin()) {
                                try {
                                    JSONObject jsonParams = new JSONObject();
                                    jsonParams.put("action", "delBookmarkCategory");
                                    jsonParams.put("categoryID", category_categoryID_List.get(position));
                                    jsonParams.put("sn", category_sn_List.get(position));
                                    // The domain code maps to the server's domain name. An unknown
                                    // code sends no "domain" key at all.
                                    if (category_domain_List.get(position).equals("1")) {
                                        jsonParams.put("domain", "yahoo");
                                    } else if (category_domain_List.get(position).equals("2")){
                                        jsonParams.put("domain", "rakuten");
                                    }else if (category_domain_List.get(position).equals("3")){
                                        jsonParams.put("domain", "rakuma");
                                    }else if (category_domain_List.get(position).equals("4")){
                                        jsonParams.put("domain", "mercari");
                                    }
                                    // The "tokon" key is sent as spelled, with the value from
                                    // BaseConfig.getDate().
                                    jsonParams.put("tokon", BaseConfig.getDate());
                                    jsonParams.put("id", id);
                                    // The position is passed along so the matching row can be
                                    // handled after the request.
                                    JpItemFunctionActivity.this.deleteCategoryDataInfo(jsonParams.toString(), position);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The dialog closes even when checkLogin fails or the JSON build
                            // throws, and in both cases no request is sent.
                            dialog.dismiss();
                        }
                    });

                    //cancel
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            //edit category
            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    TextView title1 = dialog.findViewById(R.id.title1);
                    title1.setText(getString(R.string.jp_seller_edit1));
                    TextView seller = dialog.findViewById(R.id.seller);
                    seller.setText(category_categoryTitle_List.get(position));
                    TextView web = dialog.findViewById(R.id.web);
                    // Same label mapping as the row, except an unknown domain leaves the dialog's
                    // web text unchanged.
                    if (category_domain_List.get(position).equals("1")) {
                        web.setText("JDirectItems Shopping");
                    } else if (category_domain_List.get(position).equals("2")){
                        web.setText(getString(R.string.jp_seller_web1));
                    } else if (category_domain_List.get(position).equals("3")){
                        web.setText("Rakuma");
                    } else if (category_domain_List.get(position).equals("4")){
                        web.setText("mercari");
                    }
                    final EditText memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    memo.setText(category_memo_List.get(position));

                    //sure
                    RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (JpItemFunctionActivity.this.checkLogin()) {
                                try {
                                    JSONObject jsonParams = new JSONObject();
                                    jsonParams.put("action", "updateBookmarkCategory");
                                    jsonParams.put("categoryID", category_categoryID_List.get(position));
                                    jsonParams.put("sn", category_sn_List.get(position));
                                    if (category_domain_List.get(position).equals("1")) {
                                        jsonParams.put("domain", "yahoo");
                                    } else if (category_domain_List.get(position).equals("2")){
                                        jsonParams.put("domain", "rakuten");
                                    }else if (category_domain_List.get(position).equals("3")){
                                        jsonParams.put("domain", "rakuma");
                                    }else if (category_domain_List.get(position).equals("4")){
                                        jsonParams.put("domain", "mercari");
                                    }
                                    // An empty memo is left out of the request, yet the empty text
                                    // is still passed to editCategoryDataInfo below.
                                    if (memo.getText().toString().length() > 0) {
                                        jsonParams.put("memo", memo.getText().toString());
                                    }
                                    jsonParams.put("tokon", BaseConfig.getDate());
                                    jsonParams.put("id", id);
                                    // The position and the memo text are passed so the row can be
                                    // updated after the request.
                                    JpItemFunctionActivity.this.editCategoryDataInfo(jsonParams.toString(), position, memo.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    });

                    //cancel
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            });
        }

        //Get the number of rows
        @Override
        public int getItemCount() {
            // The row count follows category_sn_List, so the other parallel lists must be at least
            // this long.
            return category_sn_List.size();
        }

        //Custom ViewHolder extension class
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView seller_tv;
            public TextView seller;
            public TextView memo;
            public TextView add_time;
            public TextView web;
            public AppCompatButton delete;
            public AppCompatButton edit;
            public RelativeLayout relativeLayout1;

            public ViewHolder(View itemView) {
                super(itemView);
                //get item views

                seller_tv = itemView.findViewById(R.id.seller_tv);
                seller = itemView.findViewById(R.id.seller);
                memo = itemView.findViewById(R.id.memo);
                add_time = itemView.findViewById(R.id.add_time);
                delete = itemView.findViewById(R.id.delete);
                edit = itemView.findViewById(R.id.edit);
                web = itemView.findViewById(R.id.web);
                relativeLayout1 = itemView.findViewById(R.id.relativeLayout1);

            }
        }
    }
}
