package com.solrerel.government;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.lorbera.framework.config.BaseAppConstants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the user and the other apps do in an avatar change: tap the row, choose "from album", pick
 * a photo in the picker, and (as the crop app) write the cropped file where the app asked. Needs
 * native graphics for a real JPEG.
 */
public class Photos {

    /**
     * Returns the crop request so the caller can answer it with its own result.
     */
    public static ShadowActivity.IntentForResult pickAndCrop(Activity host, View row) throws Exception {
        StandIn.click(row);
        // The latest popup is the one the row tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(com.lorbera.user.R.id.tv_photos_get_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        // The picker is a library screen, checked by its class name.
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", pick.intent.getComponent().getClassName());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Compressing a bitmap needs native graphics; 40 by 30 is enough for a real JPEG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getAbsolutePath());
        // The picker's result: one path under SELECTED_PHOTOS.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // The crop request starts only after the app has handled the pick result, so it is waited
        // for.
        LocalServer.await(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(1113, crop.requestCode);

        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // As the crop app would, writes an empty file named after the output URI's last segment
        // into the temp cache path; only that segment is used, so the app must have asked for a
        // file there.
        new FileOutputStream(new File(BaseAppConstants.getTempCachePath(), output.getLastPathSegment())).close();
        return crop;
    }
}
