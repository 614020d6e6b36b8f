/*
 * Builds one group avatar from many image URLs: a worker thread loads each member's bitmap,
 * substitutes the configured default drawable for a blank URL or a failed load, and hands the list
 * to a MyMerge. The merged square is posted to the main thread and shown only if the ImageView
 * still carries the same URL list as its tag. Call both config methods before displayImages,
 * because the worker thread reads their values.
 */
package com.hyphenate.chatuidemo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 群头像：把成员头像（没有的用默认头像）拼成一张图显示
 */
public class MyJImageLoader {

    private static final int SIZE = 180;

    private Context context;
    private int defaultPicColor;
    private int itemDefaultPic;
    /**
     * Bound to the main looper so the worker thread can hand the result back for the view update.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public MyJImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 拼图的底色
     */
    public void configDefaultPic(int colorRes) {
        defaultPicColor = context.getResources().getColor(colorRes);
    }

    /**
     * 没有头像的成员用的图
     */
    public void configItemDefaultPic(int drawableRes) {
        itemDefaultPic = drawableRes;
    }

    public void displayImages(final List<String> urls, final ImageView imageView, final MyMerge merge) {
        // 列表复用行时只显示最后一次请求的拼图
        imageView.setTag(urls);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> bitmaps = new ArrayList<>();
                for (String url : urls) {
                    // loadImageSync blocks until the image is available, which is why the loop
                    // runs off the caller's thread.
                    Bitmap bitmap = TextUtils.isEmpty(url) ? null : ImageLoader.getInstance().loadImageSync(url);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), itemDefaultPic);
                    }
                    // decodeResource can also return null, in which case this member is skipped
                    // and fewer tiles are drawn.
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                }
                final Bitmap merged = merge.merge(bitmaps, SIZE, defaultPicColor);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This compares references, so a later displayImages call on the same view
                        // replaces the tag and this stale result is dropped.
                        if (imageView.getTag() == urls) {
                            imageView.setImageBitmap(merged);
                        }
                    }
                });
            }
        }).start();
    }
}
