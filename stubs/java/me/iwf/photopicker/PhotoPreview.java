/*
 * Stand-in for PhotoPreview of the PhotoPicker library (me.iwf.photopicker, a local fork not
 * served by any registry): opens the stand-in PhotoPagerActivity on one image. Only the member
 * this project calls.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPreview {

    /**
     * 全屏查看一张图片（URL 或本地路径）
     */
    public static void showSinglePic(Activity activity, String photo) {
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo);
        Intent intent = new Intent(activity, PhotoPagerActivity.class);
        intent.putStringArrayListExtra("photos", photos);
        intent.putExtra("current_item", 0);
        activity.startActivity(intent);
    }
}
