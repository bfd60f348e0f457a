/*
 * Shows one image, loaded by Glide with fitCenter and icon_oops as the error image, together with
 * an optional caption. Its values come from newInstance fields, from saved state, or from fragment
 * arguments. The arguments are read last, so they win whenever present. Tapping the image opens
 * ItemImageActivity with the whole image list under "image_array".
 */
package tw.com.telnotor.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public final class ContentFragment6
        extends Fragment {
    private static final String KEY_CONTENT = "TestFragment:Content";
    /**
     * Full image list passed on when the image is tapped; may be null if never supplied.
     */
    private List<String> img_List;
    private String mContent = "";
    private String mAlt = "";

    /**
     * Sets fields directly rather than arguments, so these values are lost on recreation unless
     * arguments or saved state supply them.
     */
    public static ContentFragment6 newInstance(String content,List<String> img_List,String alt) {
        ContentFragment6 fragment = new ContentFragment6();
        fragment.mContent = content;
        fragment.img_List = img_List;
        fragment.mAlt = alt;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
            img_List = savedInstanceState.getStringArrayList(KEY_CONTENT);
            mAlt = savedInstanceState.getString(KEY_CONTENT);
        }
        // Arguments override both newInstance and restored values; a missing "alt" key yields a
        // fixed non-empty default, so the caption is shown.
        final Bundle extras = getArguments();

        if (extras != null) {
            mContent = extras.getString("img", "");
            img_List = extras.getStringArrayList("image_array");
            mAlt = extras.getString("alt", "55688");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_image_layout6, container, false);
        ImageView imv = (ImageView)rootView.findViewById(R.id.imv);

        TextView tv  = (TextView)rootView.findViewById(R.id.tv);
        // A non-empty caption is shown; an empty one is set GONE so it takes no layout space.
        if(mAlt.length()>0){
            tv.setVisibility(View.VISIBLE);
            tv.setText(mAlt);
        }else{
            tv.setVisibility(View.GONE);
        }
        Glide.with(getActivity()).load(mContent).error(R.drawable.icon_oops).fitCenter().into(imv);

        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), ItemImageActivity.class);
                    // The list is copied into an ArrayList because putStringArrayListExtra takes
                    // only that type; if img_List is null the exception is swallowed and nothing
                    // opens.
                    ArrayList<String> image_arrey = new ArrayList<String>();
                    for(int i =0;i<img_List.size();i++){
                        image_arrey.add(img_List.get(i));
                    }
                    // Same key that onCreate reads from the arguments.
                    intent.putStringArrayListExtra("image_array", image_arrey);

                    startActivity(intent);
                }catch (Exception e){

                }
            }
        });



        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only mContent is written to the saved state.
        outState.putString(KEY_CONTENT, mContent);
    }

}
