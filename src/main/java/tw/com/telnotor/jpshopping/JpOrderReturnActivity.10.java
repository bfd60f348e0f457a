package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import java.util.List;
import tw.com.telnotor.android.R;

/**
 * This screen edits a return order. Each row lets the user change price, quantity, spec and
 * comment, delete the item, move it back to the cart, or open the item's page.
 */
public class JpOrderReturnActivity extends AppCompatActivity{

    private ToggleButton order_oversea1,order_oversea2,order_oversea3,order_oversea4;

    /**
     * This is the transport value passed to the coupon view while a transport toggle is checked.
     * With no toggle checked, "-1" is sent instead.
     */
    private String i_transport = "";

    /**
     * These hold the spec/comment pair for the next "update" call. Both are overwritten on every
     * save.
     */
    private String edit_spec,edit_comment;


    private Boolean have_coupon;

    private String id,title;

    /**
     * These lists run in parallel: index i in each one describes the same ordered item. Adding or
     * removing an entry has to touch every list.
     */
    private List<String> items_comment_List;
    private List<String> items_title_List;
    private List<String> items_buy_id_List;
    private List<String> items_img_List;
    private List<String> items_spec_List;
    private List<String> items_unit_price_List;
    private List<String> items_update_price_List;
    private List<String> items_ori_price_List;
    private List<String> items_quantity_List;
    private List<String> items_msg_List;
    private List<String> items_url_List;
    private List<String> items_itemcode_List;


    private boolean isMercari;

    /**
     * The adapter keeps no copy of its data. It reads and writes the activity's lists directly, so
     * edits made in rows show up there immediately.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{

        public RecyclerViewAdapter() {
        }

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.jp_return_data_info, parent, false);
            return new ViewHolder(view);
        }


        /**
         * Every listener created here captures the position as it was at bind time and reads the
         * outer lists through it.
         */
        @Override public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.title.setText(items_title_List.get(position));
            holder.jp_track_buy_id.setText(items_buy_id_List.get(position));
            holder.jp_return_unit_price.setText(items_unit_price_List.get(position));
            holder.jp_track_ori_price.setText(items_ori_price_List.get(position));
            holder.jp_track_quantity.setText(items_quantity_List.get(position));
            // Prices are compared as strings, so "100" and "100.0" count as different. In that
            // case the original price is shown struck through.
            if (!items_ori_price_List.get(position).equals(items_update_price_List.get(position))) {
                holder.jp_track_ori_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
                holder.jp_track_ori_price.setVisibility(View.VISIBLE);
            }

            if (items_spec_List.get(position).length() == 0) {
                holder.jp_track_spec.setText("變更");
            } else {
                holder.jp_track_spec.setText(items_spec_List.get(position));
            }

            if (items_comment_List.get(position).length() == 0) {
                holder.jp_track_comment.setText("變更");
            } else {
                holder.jp_track_comment.setText(items_comment_List.get(position));
            }

            //           當客人點回到商品頁
            holder.relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Routing is by substring and runs in this order: rakuten/yahoo, then
                    // item.fril.jp, then jp.mercari.com, then any other non-empty URL. A URL that
                    // matches an earlier test never reaches a later one.
                    if (items_url_List.get(position).contains("rakuten") || items_url_List.get(position).contains("yahoo"))
                    {
                        Intent intent;
                        // A paypaymall URL reaches this point only because it also contains
                        // "yahoo" or "rakuten". It goes to the generic page with just the URL,
                        // with no domain or itemcode.
                        if (items_url_List.get(position).contains("paypaymall")) {
                            intent = new Intent(JpOrderReturnActivity.this, JpItemPageOtherActivity.class);
                            intent.putExtra("item_url","" + items_url_List.get(position));
                        } else {
                            intent = new Intent(JpOrderReturnActivity.this, JpItemPageActivity.class);

                            // Rakuten is tested first, so a URL containing both words is tagged
                            // "rakuten".
                            if (items_url_List.get(position).contains("rakuten")) {
                                intent.putExtra("domain", "rakuten");
                            } else if (items_url_List.get(position).contains("yahoo")) {
                                intent.putExtra("domain", "yahoo");
                            }

                            intent.putExtra("url", items_url_List.get(position));
                            intent.putExtra("itemcode", items_itemcode_List.get(position));
                        }
                        startActivity(intent);

                    } else if (items_url_List.get(position).contains("item.fril.jp")) {

                        Intent intent = new Intent(JpOrderReturnActivity.this, JpItemPageRakumaActivity.class);

                        intent.putExtra("url", items_url_List.get(position));
                        intent.putExtra("itemcode", items_itemcode_List.get(position));
                        intent.putExtra("jpCategoryClass", "2");
                        startActivity(intent);

                    } else if (items_url_List.get(position).contains("jp.mercari.com")) {
                        Intent intent = new Intent(JpOrderReturnActivity.this, JpItemPageMercariActivity.class);

                        intent.putExtra("url", items_url_List.get(position));
                        intent.putExtra("itemcode", items_itemcode_List.get(position));
                        intent.putExtra("jpCategoryClass", "3");
                        startActivity(intent);

                    } else if (items_url_List.get(position).length() > 0 && !items_url_List.get(position).equals("null")){
                        Intent intent = new Intent(JpOrderReturnActivity.this, JpItemPageOtherActivity.class);
                        intent.putExtra("item_url","" + items_url_List.get(position));
                        startActivity(intent);
                    }
                }
            });

            //           改規格
            holder.jp_track_spec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
                    dialog.setContentView(R.layout.watchlist_jp_edit_dialog);
                    // A ColorDrawable of 0 is fully transparent. It removes the default window
                    // background so the dialog layout draws its own shape.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();

                    EditText watchlist_jp_dialog_spec =(EditText)dialog.findViewById(R.id.watchlist_jp_dialog_spec);

                    // Both an empty value and the literal "null" open the editor blank. The label
                    // in the row only replaces an empty value with "變更".
                    if (items_spec_List.get(position).length() == 0) {
                        watchlist_jp_dialog_spec.setText("");
                    } else if (items_spec_List.get(position).equals("null")) {
                        watchlist_jp_dialog_spec.setText("");
                    } else {
                        watchlist_jp_dialog_spec.setText(items_spec_List.get(position));
                    }

                    RelativeLayout back_layout =(RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout save_layout =(RelativeLayout)dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saving with empty text only closes the dialog, so a spec cannot be
                            // cleared from here. Both edit fields are set before the update, and
                            // the untouched one is copied from the current list value.
                            if (watchlist_jp_dialog_spec.getText().toString().length() > 0) {
                                edit_spec = watchlist_jp_dialog_spec.getText().toString();
                                edit_comment = items_comment_List.get(position);
                                setFunctionInfo("update", items_buy_id_List.get(position),position);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });

            //           備註
            holder.jp_track_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
                    dialog.setContentView(R.layout.watchlist_jp_edit_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();

                    EditText watchlist_jp_dialog_spec =(EditText)dialog.findViewById(R.id.watchlist_jp_dialog_spec);

                    if (items_comment_List.get(position).length() == 0) {
                        watchlist_jp_dialog_spec.setText("");
                    } else if (items_comment_List.get(position).equals("null")) {
                        watchlist_jp_dialog_spec.setText("");
                    } else {
                        watchlist_jp_dialog_spec.setText(items_comment_List.get(position));
                    }

                    RelativeLayout back_layout =(RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout save_layout =(RelativeLayout)dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This mirrors the spec dialog: the comment comes from the editor, the
                            // spec is kept from the list, and an empty entry is dropped without a
                            // request.
                            if (watchlist_jp_dialog_spec.getText().toString().length() > 0) {
                                edit_spec = items_spec_List.get(position);
                                edit_comment = watchlist_jp_dialog_spec.getText().toString();
                                setFunctionInfo("update", items_buy_id_List.get(position),position);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });

            //           刪除
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
                    // The dialog is only shown after its texts and listeners are set, so the
                    // last-item wording is in place before it appears.
                    dialog.setContentView(R.layout.jp_watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    TextView alert1 = (TextView)dialog.findViewById(R.id.tracklist_alert1);

                    RelativeLayout back_layout =(RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout cancel_layout =(RelativeLayout)dialog.findViewById(R.id.cancel_layout);
                    TextView alert3 = (TextView)dialog.findViewById(R.id.tracklist_alert3);
                    // Only the size of the image list decides this. Both alert texts are replaced
                    // only in the last-item branch; with more items, the dialog keeps the layout's
                    // own wording.
                    if (items_img_List.size() == 1) {
                        // 最後一件商品：刪除即取消整筆退貨
                        alert1.setText(getString(R.string.jp_return_delete));
                        alert3.setText(getString(R.string.sure));
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The dialog is closed before the whole return is cancelled, so it
                                // is not left open over whatever follows.
                                setCancelOrderInfo();
                            }
                        });
                    } else {
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Deleting one of several items sends "del" for that buy id and
                                // leaves the rest of the return in place.
                                setFunctionInfo("del", items_buy_id_List.get(position), position);
                            }
                        });
                    }
                    dialog.show();
                }
            });

            //         加回購物車
            holder.watchlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCartFunctionInfo("cart_add", items_buy_id_List.get(position),position);
                }
            });

            //           動態回覆
            if (items_msg_List.get(position).length() > 0) {
                holder.msg_tv.setVisibility(View.VISIBLE);
                // The message is rendered as HTML. LinkMovementMethod is what makes its links
                // respond to taps inside the row.
                holder.msg_tv.setText(Html.fromHtml(items_msg_List.get(position)));
                holder.msg_tv.setMovementMethod(LinkMovementMethod.getInstance());

                holder.jp_track_msg.setVisibility(View.VISIBLE);
                holder.jp_track_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        LayoutInflater inflater = getLayoutInflater();
                        // Passing the existing custom_toast_layout_id view as root only supplies
                        // layout params. The inflated view is what the toast shows.
                        View toastView = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));

                        // set a message
                        TextView text = (TextView) toastView.findViewById(com.facebook.R.id.text);
                        text.setText(Html.fromHtml(items_msg_List.get(position)));

                        // Toast...
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                        toast.setView(toastView);
                        toast.show();
                    }
                });

            } else {
                holder.jp_track_msg.setVisibility(View.GONE);
                holder.msg_tv.setVisibility(View.GONE);
            }

            // A failed or empty image URL shows icon_oops instead of leaving the view blank.
            Glide.with(JpOrderReturnActivity.this)
                    .load(items_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.jp_return_unit_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An emptied price field is rewritten to "1" in the else branch. That setText
                    // fires this watcher again, so the second pass takes this branch. The list
                    // therefore never keeps an empty price, but the total and coupon get
                    // recomputed twice.
                    if ( holder.jp_return_unit_price.getText().toString().length() >0){
                        items_unit_price_List.set(position, holder.jp_return_unit_price.getText().toString());
                        setMathTotalCost();
                        if (have_coupon) {
                            //                          與coupon 變化有關 與 運送類別有關
                            if (order_oversea1.isChecked() || order_oversea2.isChecked() || order_oversea3.isChecked() || order_oversea4.isChecked()) {
                                setCouponView(i_transport);
                            } else {
                                setCouponView("-1");
                            }
                        }
                    } else {
                        holder.jp_return_unit_price.setText("1");
                        items_unit_price_List.set(position, holder.jp_return_unit_price.getText().toString());
                        setMathTotalCost();
                        if (have_coupon) {
                            //                          與coupon 變化有關 與 運送類別有關
                            if (order_oversea1.isChecked() || order_oversea2.isChecked() || order_oversea3.isChecked() || order_oversea4.isChecked()) {
                                setCouponView(i_transport);
                            } else {
                                setCouponView("-1");
                            }
                        }
                    }
                }
            });

            holder.jp_track_quantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The quantity field follows the same rule as the price field: empty text is
                    // replaced by "1". That replacement re-enters this watcher once before the
                    // list and totals settle.
                    if ( holder.jp_track_quantity.getText().toString().length() >0){
                        items_quantity_List.set(position, holder.jp_track_quantity.getText().toString());
                        setMathTotalCost();
                        if (have_coupon) {
                            //                          與coupon 變化有關 與 運送類別有關
                            if (order_oversea1.isChecked() || order_oversea2.isChecked() || order_oversea3.isChecked() || order_oversea4.isChecked()) {
                                setCouponView(i_transport);
                            } else {
                                setCouponView("-1");
                            }
                        }
                    } else {
                        holder.jp_track_quantity.setText("1");
                        items_quantity_List.set(position, holder.jp_track_quantity.getText().toString());
                        setMathTotalCost();
                        if (have_coupon) {
                            //                          與coupon 變化有關 與 運送類別有關
                            if (order_oversea1.isChecked() || order_oversea2.isChecked() || order_oversea3.isChecked() || order_oversea4.isChecked()) {
                                setCouponView(i_transport);
                            } else {
                                setCouponView("-1");
                            }
                        }
                    }
                }
            });

            // Mercari orders cannot change quantity. Turning off focus, click and long-click keeps
            // the keyboard and paste menu from opening on the field.
            if (isMercari) {
                holder.jp_track_quantity.setClickable(false);
                holder.jp_track_quantity.setCursorVisible(false);
                holder.jp_track_quantity.setLongClickable(false);
                holder.jp_track_quantity.setFocusable(false);
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the title list, but binding indexes every parallel list by the
            // same position. All the lists must be at least this long and aligned item by item.
            return items_title_List.size();
        }

        /**
         * The ids must exist in jp_return_data_info. A missing one leaves its field null, and the
         * bind step then throws on it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, jp_track_buy_id, jp_track_unit_price, jp_track_spec,jp_track_comment, msg_tv, jp_track_ori_price;
            public ImageView jp_track_msg;
            public AppCompatImageView img;
            public AppCompatButton delete, watchlist;
            public RelativeLayout relativeLayout2;
            public EditText jp_return_unit_price, jp_track_quantity;

            public ViewHolder(View v) {
                super(v);
                title = (TextView)v.findViewById(com.facebook.R.id.title);
                jp_track_buy_id = (TextView)v.findViewById(R.id.jp_track_buy_id);
                jp_track_unit_price = (TextView)v.findViewById(R.id.jp_track_unit_price);
                jp_track_spec = (TextView)v.findViewById(R.id.jp_track_spec);
                jp_track_comment = (TextView)v.findViewById(R.id.jp_track_comment);
                jp_track_msg = (ImageView)v.findViewById(R.id.jp_track_msg);
                img = (AppCompatImageView)v.findViewById(R.id.img);
                msg_tv = (TextView)v.findViewById(R.id.msg_tv);
                relativeLayout2 = (RelativeLayout)v.findViewById(R.id.relativeLayout2);

                jp_track_quantity = (EditText)v.findViewById(R.id.jp_track_quantity);
                jp_return_unit_price = (EditText)v.findViewById(R.id.jp_return_unit_price);
                delete = (AppCompatButton)v.findViewById(R.id.delete);
                watchlist = (AppCompatButton)v.findViewById(R.id.watchlist);
                jp_track_ori_price = (TextView)v.findViewById(R.id.jp_track_ori_price);
            }
        }
    }
}
