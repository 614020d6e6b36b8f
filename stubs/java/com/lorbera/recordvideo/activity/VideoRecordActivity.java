/*
 * Plain stand-in for VideoRecordActivity of the video-record module (com.lorbera.recordvideo, not
 * in this checkout). Recording needs the camera, a device that is not here: the screen opens,
 * records nothing and returns RESULT_CANCELED at once, as a user who backs out of the recorder.
 * Only the member this project calls.
 */
package com.lorbera.recordvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class VideoRecordActivity extends Activity {

    /**
     * 录制视频，最长 second 秒；录好后在 requestCode 的结果里带回 videoPath、imagePath 等
     */
    public static void startActivity(Activity activity, int second, int requestCode) {
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra("second", second);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
