/*
 * Image banner built in code: a ViewPager of network images with a row of dots along the bottom.
 * setImagesUrl replaces the data, rebuilds the adapter and the dots, and, when there is more than
 * one image, schedules mAutoPlayTask on mHandler. The task reposts itself every AUTO_PLAY_DELAY
 * milliseconds. A page change, whether from a swipe or from auto play, repaints the dots through
 * switchPoint. Detaching from the window removes the pending task.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorbera.framework.R;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：网络图片一页一张，多于一张时每 3 秒自动翻到下一张（最后一张之后回到第一张），底部圆点指示当前页；
 * 点击一张图回调 OnItemClickListener
 */
public class FlyBanner extends RelativeLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final int AUTO_PLAY_DELAY = 3000;

    private ViewPager mViewPager;
    private LinearLayout mPointContainer;
    private List<String> mImageUrls = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Created with the constructor's thread, which for a view is the main thread, so the task can
     * touch the ViewPager.
     */
    private Handler mHandler = new Handler();

    /**
     * Stops rescheduling itself once the list has one image or none.
     */
    private Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mImageUrls.size() > 1) {
                // The modulo wraps from the last page to the first. Example: with 3 images, page 2
                // becomes (2 + 1) % 3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageUrls.size());
                mHandler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public FlyBanner(Context context) {
        this(context, null);
    }

    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mPointContainer = new LinearLayout(context);
        mPointContainer.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.bottomMargin = DensityUtil.dip2px(context, 8);
        addView(mPointContainer, pointParams);

        // The listener repaints the dots for every page change, swipes included.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchPoint(position);
            }
        });
    }

    /**
     * 设置图片地址并回到第一张
     */
    public void setImagesUrl(List<String> imagesUrl) {
        // Removes a pending turn so that a second call does not leave two copies of the task
        // running.
        mHandler.removeCallbacks(mAutoPlayTask);
        // Copies the list, so later changes to the caller's list do not reach the adapter. null
        // becomes an empty banner.
        mImageUrls = imagesUrl == null ? new ArrayList<String>() : new ArrayList<>(imagesUrl);
        // A new adapter resets the pager to page 0.
        mViewPager.setAdapter(new BannerAdapter());

        mPointContainer.removeAllViews();
        // With a single image there are no dots and no auto play.
        if (mImageUrls.size() > 1) {
            int size = DensityUtil.dip2px(getContext(), 6);
            for (int i = 0; i < mImageUrls.size(); i++) {
                View point = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // Half a dot's diameter on each side leaves one full diameter between neighbouring
                // dots.
                params.leftMargin = size / 2;
                params.rightMargin = size / 2;
                mPointContainer.addView(point, params);
            }
            // Lights the first dot, matching the page 0 that the new adapter starts on.
            switchPoint(0);
            mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Auto play stays stopped until setImagesUrl is called again.
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    /**
     * 当前页的圆点为白色，其余为半透明白色
     */
    private void switchPoint(int position) {
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            // A new oval drawable per dot, white for the current page and half-transparent white
            // for the others.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            mPointContainer.getChildAt(i).setBackground(dot);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Shows the placeholder drawable until the image loads.
            ImageLoaderHelper.displayImage(mImageUrls.get(position), imageView, R.drawable.default_big_rect_image);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // position is captured when the page is built and is also the index into
                        // mImageUrls.
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the page's view; a page is built again when it comes back into range.
            container.removeView((View) object);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
