/*
 * Stand-in for PhotoPagerActivity of the PhotoPicker library (me.iwf.photopicker, a local fork
 * not served by any registry): a full-screen pager over image URLs or file paths, loaded with
 * Universal Image Loader. It has no resources of its own; its views are built in code.
 *
 * Extras read: "photos" (ArrayList<String>), "current_item" (int). "show_delete" is accepted and
 * ignored: every caller passes false, so there is no delete button.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerActivity extends Activity {

    private static final String EXTRA_PHOTOS = "photos";
    private static final String EXTRA_CURRENT_ITEM = "current_item";

    private List<String> photos;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> extra = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        photos = extra == null ? new ArrayList<String>() : extra;
        if (photos.isEmpty()) {
            finish();
            return;
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PhotoAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        indicator.setPadding(padding, padding, padding, padding);
        root.addView(indicator, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        int current = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        current = Math.max(0, Math.min(current, photos.size() - 1));
        pager.setCurrentItem(current, false);
        updateIndicator(current);
    }

    private void updateIndicator(int position) {
        indicator.setText((position + 1) + "/" + photos.size());
    }

    /**
     * Universal Image Loader needs a scheme: a bare file path gets "file://".
     */
    private static String toImageUri(String photo) {
        if (photo != null && photo.startsWith("/")) {
            return "file://" + photo;
        }
        return photo;
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoPagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A tap anywhere on the photo closes the viewer.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.getInstance().displayImage(toImageUri(photos.get(position)), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            ImageLoader.getInstance().cancelDisplayTask((ImageView) view);
            container.removeView(view);
        }
    }
}
