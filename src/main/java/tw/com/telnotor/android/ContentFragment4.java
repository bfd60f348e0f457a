/*
 * A full-screen image page. Picasso loads the image without the memory cache, and on success the
 * drawable is scaled to fit centred in the view through the image matrix, then a multi-touch
 * listener is attached. The back view finishes the host activity. When a pager marks the page
 * visible again, setUserVisibleHint re-runs the same fit, so the image is shown whole again when
 * the user returns.
 */
package tw.com.telnotor.android;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import tw.com.telnotor.library.MulitPointTouchListener;

public final class ContentFragment4 extends Fragment {
    private static final String TAG = "telnotor_debug";

    /**
     * Set only by newInstance or restored from saved state; this fragment reads no arguments.
     */
    private String mContent = "";

    private static final String KEY_CONTENT = "TestFragment:Content";

    /**
     * Null until onCreateView runs, which is why setUserVisibleHint checks it before use.
     */
    private ImageView imv;

    private TextView back;

    public static ContentFragment4 newInstance(String content) {
        ContentFragment4 fragment = new ContentFragment4();

        fragment.mContent = content;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // The hint can arrive before the view exists or before the image has loaded; either
            // way there is nothing to fit yet.
            if (imv != null && imv.getDrawable() != null) {
                Drawable d = imv.getDrawable();

                // Maps the image rectangle onto the view rectangle, keeping aspect ratio and
                // centring. A 1000x500 image in a 500x500 view scales by 0.5 to 500x250 and shifts
                // down 125px.
                RectF drawableRect = new RectF(0, 0, d.getIntrinsicWidth(),
                        d.getIntrinsicHeight());
                RectF viewRect = new RectF(0, 0, imv.getWidth(), imv
                        .getHeight());

                Matrix mtx = imv.getImageMatrix();
                // setRectToRect overwrites the whole matrix, discarding any earlier scale or
                // translation on it.
                mtx.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
                imv.setImageMatrix(mtx);
                imv.invalidate();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_image_layout4, container, false);

        this.imv = rootView.findViewById(R.id.imv);
        this.back = rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        Picasso.with(getActivity())
                .load(mContent)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imv, new Callback() {
            @Override
            public void onSuccess() {
                Log.i(TAG,"onSuccess");
                // The touch listener is attached only after a successful load and fit. If the
                // drawable is missing or the fit throws, the exception is logged and the image
                // stays without touch handling.
                Drawable d = imv.getDrawable();
                try
                {
                    RectF drawableRect = new RectF(0, 0, d.getIntrinsicWidth(),
                            d.getIntrinsicHeight());
                    RectF viewRect = new RectF(0, 0, imv.getWidth(), imv
                            .getHeight());

                    Matrix mtx = imv.getImageMatrix();
                    mtx.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
                    imv.setImageMatrix(mtx);
                    imv.invalidate();
                    imv.setOnTouchListener(new MulitPointTouchListener());
                }
                catch (Exception e){
                    Log.i(TAG,"Exception " + e);
                }

            }

            @Override
            public void onError() {

            }
        });

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the URL lets onCreate restore it after recreation, since it is not kept in
        // arguments.
        outState.putString(KEY_CONTENT, mContent);
    }
}
