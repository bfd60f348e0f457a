/*
 * Feeds image URLs to a banner carousel and turns taps into navigation. imgDatas and urlDatas are
 * parallel lists read at the same position, so urlDatas must be at least as long as imgDatas. A
 * link containing the event marker opens CouponWebview with the id that follows it. Any other
 * non-null link starts ItemWebviewNoClickActivity with the link as "url".
 */
package tw.com.telnotor.library;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;

public class BannerImgAdapter extends BannerAdapter<String, BannerImgAdapter.BannerViewHolder> {
    private List<String> imgDatas;
    private List<String> urlDatas;
    private Activity activity;

    public BannerImgAdapter(List<String> imgDatas, List<String> urlDatas, Activity activity) {
        // The base adapter takes the item count from imgDatas.
        super(imgDatas);

        this.imgDatas = imgDatas;
        this.urlDatas = urlDatas;
        this.activity = activity;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_data,parent,false));
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data,int position,int size) {
        // Loads from imgDatas by position rather than from data, shows icon_oops on failure and
        // rounds the corners with radius 5.
        Glide.with(activity)
                .load(imgDatas.get(position))
                .error(R.drawable.icon_oops)
                .centerCrop()
                .transform(new GlideRoundTransform(activity, 5))//转换
                .into(holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null link leaves the image with a listener that does nothing.
                if (urlDatas.get(position) != null) {
                    // Event links open the coupon page for the event id after "/?event="
                    if (urlDatas.get(position).contains("www.shop.example/?event=")){
                        String coupon_id = "";
                        try {
                            // Takes the text after the last "/?event=", so a link ending
                            // "/?event=77" gives "77". If this throws, coupon_id stays "".
                            coupon_id = urlDatas.get(position).substring(urlDatas.get(position).lastIndexOf("/?event=")+"/?event=".length());
                        }catch (Exception e){
                            Log.i("debug", "Exception : " + e);
                        }
                        // The new CouponWebview is not kept, so this adapter never refers to it
                        // again.
                        new CouponWebview(activity, coupon_id);
                    }else {
                        Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                        intent.putExtra("url", urlDatas.get(position));

                        activity.startActivity(intent);
                    }
                }
            }
        });
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public BannerViewHolder(View view) {
            super(view);
            this.img = (ImageView) view.findViewById(R.id.img);
        }
    }
}
