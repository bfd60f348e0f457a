package tw.com.telnotor.android;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen gallery of the "image_array" URLs, one zoomable ContentFragment4 per page, opened
 * at the first image. The back text on each page closes this screen.
 */
public class ItemImageActivity extends AppCompatActivity {
    private ViewPager pager;
    private TextView image_count;
    private List<String> img_List;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_image);

        // Every caller passes "image_array"; a missing one shows an empty gallery.
        img_List = getIntent().getStringArrayListExtra("image_array");
        if (img_List == null) {
            img_List = new ArrayList<String>();
        }

        image_count = findViewById(R.id.image_count);
        pager = findViewById(R.id.pager);
        pager.setAdapter(new MyAdapter(getSupportFragmentManager(), img_List));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCount(position);
            }
        });
        setCount(0);
    }

    /**
     * Shows "page/total" under the image, e.g. "2/5". Nothing is shown for an empty list.
     */
    private void setCount(int position) {
        if (img_List.size() > 0) {
            image_count.setText((position + 1) + "/" + img_List.size());
        } else {
            image_count.setText("");
        }
    }

    /**
     * One ContentFragment4 per URL. The one-argument FragmentPagerAdapter constructor keeps the
     * setUserVisibleHint calls ContentFragment4 uses to re-fit its image when its page is shown.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private List<String> img_List;

        public MyAdapter(FragmentManager fm, List<String> img_List) {
            super(fm);
            this.img_List = img_List;
        }

        @Override
        public Fragment getItem(int position) {
            return ContentFragment4.newInstance(img_List.get(position));
        }

        @Override
        public int getCount() {
            return img_List.size();
        }
    }
}
