package tw.com.telnotor.jpshopping;

import android.app.Dialog;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;

/**
 * Screen with two lists, a watchlist adapter and a favourite-seller adapter, each backed by
 * parallel string lists that are read by the same row position.
 */
public class JpItemFunctionActivity extends AppCompatActivity {
    private String edit_spec;
    private String id;
    final DecimalFormat mDecimalFormat;
    private Dialog dialog;
    //watchlist
    private List<String> title_List;
    /**
     * Watchlist lists are parallel to title_List: every list must hold at least title_List.size()
     * entries, or binding or clicking a row throws IndexOutOfBoundsException.
     */
    private List<String> host_List;
    private List<String> spec_List;
    private List<String> img_List;
    private List<String> unit_price_List;
    private List<String> priceTw_List;
    private List<String> itemcode_List;
    private List<String> url_List;
    private List<String> href_List;
    private List<String> url_original_List;

    //favourite seller
    private List<String> seller_sellerID_List;
    /**
     * Seller lists are parallel to seller_sn_List, which sets the seller row count, so each must
     * be at least that long.
     */
    private List<String> seller_insertTime_List;
    private List<String> seller_memo_List;
    private List<String> seller_domain_List;
    private List<String> seller_sn_List;

    /**
     * Binds watchlist rows; every click handler captures the bound position and reads all lists at
     * that index when clicked.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        public RecyclerViewAdapter() {
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_jp_data_info, parent, false);
            return new RecyclerViewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));
            // Both prices must be numeric strings; Double.parseDouble throws on empty text or the
            // literal "null", so such a value fails the whole bind.
            holder.price.setText(" " + mDecimalFormat.format(Double.parseDouble(unit_price_List.get(position))));
            holder.tw_price.setText(" "+mDecimalFormat.format(Double.parseDouble(priceTw_List.get(position))));
            holder.watchlist_hint.setText(host_List.get(position));
            // Empty text and the literal string "null" are both shown as the no-spec message.
            if(spec_List.get(position).length()==0){
                holder.spec.setText(getString(R.string.jp_watchlist_no_spec));
            }else if(spec_List.get(position).equals("null")){
                holder.spec.setText(getString(R.string.jp_watchlist_no_spec));
            }else {
                holder.spec.setText(spec_List.get(position));
            }
            holder.spec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This local dialog shadows the dialog field, so the handlers below close only
                    // this instance.
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_edit_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    EditText watchlist_jp_dialog_spec=(EditText)dialog.findViewById(R.id.watchlist_jp_dialog_spec);
                    // Same empty/"null" rule as the row, so saving an untouched empty spec sends
                    // "" instead of the text "null".
                    if(spec_List.get(position).length()==0){
                        watchlist_jp_dialog_spec.setText("");
                    }else if(spec_List.get(position).equals("null")){
                        watchlist_jp_dialog_spec.setText("");
                    }else {
                        watchlist_jp_dialog_spec.setText(spec_List.get(position));
                    }
                    RelativeLayout back_layout=(RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout=(RelativeLayout)dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The edited spec goes into the edit_spec field before the call,
                            // because setCartFunctionInfo receives only the action name and
                            // position.
                            edit_spec=watchlist_jp_dialog_spec.getText().toString();
                            setCartFunctionInfo("watchlist_update", position);
                            dialog.dismiss();
                        }
                    });
                }
            });
            Glide.with(JpItemFunctionActivity.this).load(img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分大類雅虎和樂天
                    if(url_List.get(position).contains("rakuten") || url_List.get(position).contains("yahoo")){

                        Intent intent=new Intent();
                        intent.setClass(JpItemFunctionActivity.this,JpItemPageActivity.class);
                        // "rakuten" wins when a url contains both words.
                        if(url_List.get(position).contains("rakuten")){
                            intent.putExtra("domain","rakuten");
                        }else if(url_List.get(position).contains("yahoo")){
                            intent.putExtra("domain","yahoo");
                        }
                        // This check runs only inside the rakuten/yahoo branch, so a paypaymall
                        // url reaches it only if it also contains one of those words. In that case
                        // the original url is sent instead.
                        if(url_List.get(position).contains("paypaymall")){
                            intent.putExtra("url",url_original_List.get(position));
                        }else{
                            intent.putExtra("url",url_List.get(position));
                        }
                        intent.putExtra("itemcode",itemcode_List.get(position));
                        startActivity(intent);
                    }else if(url_List.get(position).contains("item.fril.jp") || href_List.get(position).contains("item.fril.jp")){

                        Intent intent=new Intent();
                        intent.setClass(JpItemFunctionActivity.this,JpItemPageRakumaActivity.class);
                        intent.putExtra("url",url_original_List.get(position));
                        intent.putExtra("itemcode",itemcode_List.get(position));
                        // Rakuma pages are opened with jpCategoryClass "2" and the original url.
                        intent.putExtra("jpCategoryClass","2");
                        startActivity(intent);
                    }else if(url_List.get(position).contains("jp.mercari.com") || href_List.get(position).contains("jp.mercari.com")){
                        Intent intent=new Intent();
                        intent.setClass(JpItemFunctionActivity.this,JpItemPageMercariActivity.class);

                        intent.putExtra("url",url_original_List.get(position));
                        intent.putExtra("itemcode",itemcode_List.get(position));
                        // Mercari pages use jpCategoryClass "3".
                        intent.putExtra("jpCategoryClass","3");
                        startActivity(intent);
                    }else if(url_original_List.get(position).length()>0 && !url_original_List.get(position).equals("null")){
                        Intent intent=new Intent();
                        intent.setClass(JpItemFunctionActivity.this,JpItemPageOtherActivity.class);
                        intent.putExtra("item_url",""+url_original_List.get(position));
                        startActivity(intent);
                    }

                }
            });
            holder.move.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCartFunctionInfo("cart_add", position);
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog3);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    RelativeLayout back_layout=(RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // In this layout the cancel_layout view confirms the delete: it closes the
                    // dialog and then requests watchlist_delete. back_layout is the one that only
                    // closes.
                    RelativeLayout cancel_layout=(RelativeLayout)dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                            setCartFunctionInfo("watchlist_delete",position);
                        }
                    });
                }
            });
        }
        @Override
        public int getItemCount() {
            // The watchlist row count comes from title_List alone.
            return title_List.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView title,price,tw_price,spec,watchlist_hint;
            private ImageView img,move,delete;
            private RelativeLayout relayout;
            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(com.facebook.R.id.title);
                img=(ImageView)view.findViewById(R.id.img);
                relayout=(RelativeLayout)view.findViewById(R.id.relativeLayout);
                price=(TextView)view.findViewById(R.id.price);
                tw_price=(TextView)view.findViewById(R.id.tw_price);
                spec=(TextView)view.findViewById(R.id.spec);
                watchlist_hint=(TextView)view.findViewById(R.id.watchlist_hint);
                move=(ImageView)view.findViewById(R.id.move);
                delete=(ImageView)view.findViewById(R.id.delete);
            }
        }
    }
    /**
     * Binds favourite-seller rows. Domain code "1" maps to yahoo and "2" to rakuten in every
     * request built here.
     */
    private class RecyclerViewAdapter_Sell extends RecyclerView.Adapter<RecyclerViewAdapter_Sell.ViewHolder> {
        public RecyclerViewAdapter_Sell() {
        }

        @Override
        public RecyclerViewAdapter_Sell.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourute_seller_data_info3, parent, false);
            return new RecyclerViewAdapter_Sell.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Sell.ViewHolder holder, final int position) {
            holder.seller.setText(seller_sellerID_List.get(position));
            holder.add_time.setText(seller_insertTime_List.get(position));
            // Newlines are flattened to spaces for the one-line row. The edit dialog still shows
            // the raw memo with its newlines.
            holder.memo.setText(seller_memo_List.get(position).replace("\n"," "));
            if(seller_domain_List.get(position).equals("1")){
                holder.web.setText(getString(R.string.jp_seller_web2));
            }else if(seller_domain_List.get(position).equals("2")){
                holder.web.setText(getString(R.string.jp_seller_web1));
            }else {
                // An unknown domain code shows the memo text in the web label.
                holder.web.setText(seller_memo_List.get(position));
            }
            holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent();
                    intent.setClass(JpItemFunctionActivity.this,JpCategoryListActivity.class);
                    // The jpCategoryClass values differ from the domain codes: domain "1" opens
                    // class "1" and domain "2" opens class "0". Any other domain sends no class
                    // extra.
                    if(seller_domain_List.get(position).equals("1")){
                        intent.putExtra("jpCategoryClass","1");
                    }else if(seller_domain_List.get(position).equals("2")){
                        intent.putExtra("jpCategoryClass","0");
                    }
                    intent.putExtra("category_id","0");
                    intent.putExtra("category_title","");
                    intent.putExtra("seller",seller_sellerID_List.get(position));
                    startActivity(intent);
                    // This screen is closed after the list opens, so back does not return here.
                    finish();
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller2);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout sure_layout=(RelativeLayout)dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Nothing is sent unless checkLogin() returns true. The dialog is
                            // dismissed either way.
                            if(checkLogin()){
                                try {
                                    JSONObject object=new JSONObject();
                                    object.put("action","delBookmarkSeller");
                                    object.put("sellerID",seller_sellerID_List.get(position));
                                    object.put("sn",seller_sn_List.get(position));
                                    // If the domain is neither "1" nor "2", the request carries no
                                    // domain key.
                                    if(seller_domain_List.get(position).equals("1")){
                                        object.put("domain","yahoo");
                                    }else if(seller_domain_List.get(position).equals("2")){
                                        object.put("domain","rakuten");
                                    }

                                    object.put("tokon",BaseConfig.getDate());
                                    object.put("id",id);

                                    deleteSellerDataInfo(object.toString(),position);
                                }catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout=(RelativeLayout)dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    TextView title1=(TextView)dialog.findViewById(R.id.title1);
                    title1.setText(getString(R.string.jp_seller_edit1));
                    TextView seller1=(TextView)dialog.findViewById(R.id.seller);
                    // The seller ID is shown read-only. Only the memo can be edited, and the ID
                    // and sn are sent back unchanged to identify the entry.
                    seller1.setText(seller_sellerID_List.get(position));
                    TextView web=(TextView)dialog.findViewById(R.id.web);
                    // An unknown domain code leaves the web label as set in the layout, unlike the
                    // row, which shows the memo.
                    if(seller_domain_List.get(position).equals("1")){
                        web.setText(getString(R.string.jp_seller_web2));
                    }else if(seller_domain_List.get(position).equals("2")){
                        web.setText(getString(R.string.jp_seller_web1));
                    }
                    EditText favourute_dialog_memo=(EditText)dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(seller_memo_List.get(position));

                    RelativeLayout sure_layout=(RelativeLayout)dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(checkLogin()){
                                try {
                                    JSONObject object=new JSONObject();
                                    object.put("action","updateBookmarkSeller");
                                    object.put("sellerID",seller_sellerID_List.get(position));
                                    object.put("sn",seller_sn_List.get(position));
                                    if(seller_domain_List.get(position).equals("1")){
                                        object.put("domain","yahoo");
                                    }else if(seller_domain_List.get(position).equals("2")){
                                        object.put("domain","rakuten");
                                    }
                                    object.put("memo",favourute_dialog_memo.getText().toString());
                                    object.put("tokon",BaseConfig.getDate());
                                    object.put("id",id);
                                    // The memo text goes into the JSON and is also passed
                                    // separately, read from the same field on the same click, so
                                    // both copies match.
                                    editSellerDataInfo(object.toString(),position,favourute_dialog_memo.getText().toString());
                                }catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout=(RelativeLayout)dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
        @Override
        public int getItemCount() {
            // The seller row count comes from seller_sn_List, not seller_sellerID_List.
            return seller_sn_List.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView seller,memo,add_time;
            public AppCompatButton delete,edit;
            public TextView web;
            public RelativeLayout relativeLayout1;
            public ViewHolder(View view) {
                super(view);
                seller=(TextView)view.findViewById(R.id.seller);
                memo=(TextView)view.findViewById(R.id.memo);
                add_time=(TextView)view.findViewById(R.id.add_time);
                delete=(AppCompatButton)view.findViewById(R.id.delete);
                edit=(AppCompatButton)view.findViewById(R.id.edit);
                web=(TextView)view.findViewById(R.id.web);
                relativeLayout1=(RelativeLayout)view.findViewById(R.id.relativeLayout1);
            }
        }
    }
}
