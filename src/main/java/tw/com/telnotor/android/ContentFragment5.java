/*
 * Shows one image, fetched by Picasso from the URL string mContent and scaled to fit centered in
 * the view through its image matrix, plus a back control that finishes the host activity.
 * newInstance sets the URL, and onSaveInstanceState and onCreate carry it across recreation under
 * KEY_CONTENT. onCreateView starts the load; its success callback applies the fit and only then
 * attaches a MulitPointTouchListener. setUserVisibleHint applies the same fit again whenever the
 * fragment becomes visible and a drawable is already present.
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

public final class ContentFragment5
        extends Fragment {
    private static final String KEY_CONTENT = "TestFragment:Content";
    private static final String TAG = "telnotor_debug";
    /**
     * Image URL handed to Picasso; stays empty unless set by newInstance or restored from saved
     * state.
     */
    private String mContent = "";
    private ImageView imv;
    private TextView back;

    /**
     * The URL is stored in a field, not in fragment arguments, so after recreation it survives
     * only through onSaveInstanceState.
     */
    public static ContentFragment5 newInstance(String content) {
        ContentFragment5 fragment = new ContentFragment5();
        fragment.mContent = content;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the bundle is null, so the value from newInstance is kept.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        // refit the image to the view when the fragment becomes visible
        if (isFragmentVisible && imv != null&&imv.getDrawable()!=null) {
            Drawable d = imv.getDrawable();
            RectF drawableRect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF viewRect = new RectF(0, 0, imv.getWidth(), imv.getHeight());
            Matrix m = imv.getImageMatrix();
            // With CENTER the drawable is scaled by the smaller ratio and centered: a 400x200
            // image in a 1000x1000 view gets scale min(2.5, 5) = 2.5, becomes 1000x500 and is
            // shifted down by 250.
            m.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
            imv.setImageMatrix(m);
            imv.invalidate();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_image_layout4, container, false);
        // Kept in a field so setUserVisibleHint can refit the image later.
        imv = (ImageView)rootView.findViewById(R.id.imv);
        back=(TextView)rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        // NO_CACHE skips the memory-cache lookup, so each view creation loads the image again.
        Picasso.with(getActivity()).load(mContent).memoryPolicy(MemoryPolicy.NO_CACHE).into(imv, new Callback() {

            @Override
            public void onSuccess() {
                Log.i(TAG, "onSuccess");

                // The fit runs here because the drawable exists only after the load succeeds; if
                // anything throws, it is logged and no touch listener is attached.
                Drawable d = imv.getDrawable();
                try {
                    RectF drawableRect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    RectF viewRect = new RectF(0, 0, imv.getWidth(), imv.getHeight());
                    Matrix m = imv.getImageMatrix();
                    m.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
                    imv.setImageMatrix(m);
                    imv.invalidate();
                    imv.setOnTouchListener(new MulitPointTouchListener());

                } catch (Exception e) {
                    Log.i(TAG, "Exception "+e);
                }
            }

            // A failed load does nothing, so the view stays without an image or touch listener.
            @Override
            public void onError() {
            }
        });
        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the URL is saved; onCreate reads it back under the same key.
        outState.putString(KEY_CONTENT, mContent);
    }

}
