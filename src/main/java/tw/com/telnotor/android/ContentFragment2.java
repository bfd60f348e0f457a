/*
 * Shows one banner-style image, loaded by Glide with a centre crop, a rounding transform and an
 * error drawable, and opens a target when tapped. URLs carrying the event marker open a
 * CouponWebview with the value after the marker; any other URL goes to ItemWebviewNoClickActivity.
 * Image and URL come from newInstance fields or from the "img" and "url" arguments, and the
 * arguments win in onCreate.
 */
package tw.com.telnotor.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import tw.com.telnotor.library.CouponWebview;
import tw.com.telnotor.library.GlideRoundTransform;

public final class ContentFragment2 extends Fragment {
    private static final String TAG = "telnotor_debug";

    private String mImg;

    private String mUrl;

    private static final String KEY_CONTENT = "TestFragment:Content";

    public static ContentFragment2 newInstance(String img , String url) {
        ContentFragment2 fragment = new ContentFragment2();

        fragment.mImg = img;
        fragment.mUrl = url;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is applied first, then any arguments overwrite both fields, with "" when a
        // key is missing. A restored mImg therefore survives only when there are no arguments.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mImg = savedInstanceState.getString(KEY_CONTENT);
        }

        Bundle bundle = getArguments();
        if(bundle != null){
            mImg = bundle.getString("img","");
            mUrl = bundle.getString("url","");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_image_layout2, container, false);

        ImageView imv = rootView.findViewById(R.id.imv);

        Glide.with(getActivity())
                .load(mImg)
                .error(R.drawable.icon_oops)
                .centerCrop()
                .transform(new GlideRoundTransform(getActivity(),8))
                .into(imv);
        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a null URL is ignored. An empty URL from the arguments falls to the else
                // branch and opens the webview with an empty address.
                if(mUrl != null){
                    if(mUrl.contains("www.shop.example/?event=")){
                        String event = "";
                        try {
                            // The start is the index of "/?event=" plus its 8 characters, so
                            // ".../?event=summer" yields "summer". If anything throws, event stays
                            // "".
                            event = mUrl.substring(mUrl.lastIndexOf("/?event=") + 8, mUrl.length());
                        }
                        catch (Exception e){
                            Log.i("debug","Exception : " + e);
                        }
                        new CouponWebview(getActivity(),event);
                    }
                    else{
                        Intent intent = new Intent( getActivity(), ItemWebviewNoClickActivity.class );
                        intent.putExtra("url",mUrl);
                        startActivity(intent);
                    }
                }
            }
        });

        return rootView;
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the image is saved; mUrl is not, so after recreation without arguments the tap
        // target is lost.
        outState.putString(KEY_CONTENT, mImg);
    }
}
