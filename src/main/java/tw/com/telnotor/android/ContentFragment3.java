/*
 * Shows one image fitted inside its view, and on tap opens ItemImageActivity with the whole image
 * list, so the user can browse every image from any page. The image URL and list come from
 * newInstance fields or from the "img" and "image_array" arguments; arguments overwrite anything
 * set earlier in onCreate.
 */
package tw.com.telnotor.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public final class ContentFragment3 extends Fragment {

    private String mContent = "";

    private List<String> img_List;

    private static final String KEY_CONTENT = "TestFragment:Content";

    public static ContentFragment3 newInstance(String content,List<String> img_list) {
        ContentFragment3 fragment = new ContentFragment3();

        fragment.mContent = content;

        fragment.img_List = img_list;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields are read from the same key. Any arguments present below replace these
        // values.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
            img_List = savedInstanceState.getStringArrayList(KEY_CONTENT);
        }

        Bundle bundle = getArguments();
        if(bundle != null){
            mContent = bundle.getString("img","");
            img_List = bundle.getStringArrayList("image_array");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.item_image_layout, container, false);

        ImageView imv = rootView.findViewById(R.id.imv);

        Glide.with(getActivity())
                .load(mContent)
                .error(R.drawable.icon_oops)
                .fitCenter()
                .into(imv);
        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent( getActivity(), ItemImageActivity.class );
                    ArrayList<String> image_array = new ArrayList<String>();
                    // The list is copied into an ArrayList because putStringArrayListExtra accepts
                    // only that type. A null img_List throws inside the try and is swallowed, so
                    // the tap then does nothing.
                    for(int q = 0;q < img_List.size();q++){
                        image_array.add(img_List.get(q));
                    }
                    intent.putStringArrayListExtra("image_array",image_array);
                    startActivity(intent);
                }
                catch (Exception e){

                }

            }
        });

        return rootView;
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the single image is saved; the list is not written to the bundle.
        outState.putString(KEY_CONTENT, mContent);
    }
}
