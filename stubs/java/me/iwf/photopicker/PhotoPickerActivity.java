/*
 * Stand-in for PhotoPickerActivity of the PhotoPicker library (me.iwf.photopicker, a local fork
 * not served by any registry). Instead of its own photo grid it hands over to the system picker
 * (ACTION_GET_CONTENT, image/*), copies the chosen images into its cache folder and returns their
 * paths. It has no resources of its own.
 *
 * Extras read: "MAX_COUNT" (int, default 9). "SHOW_CAMERA" is accepted and ignored: the system
 * picker has no camera tile. Result: RESULT_OK with "SELECTED_PHOTOS", an ArrayList<String> of
 * file paths, or RESULT_CANCELED.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends Activity {

    private static final String TAG = "PhotoPickerActivity";
    private static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    private static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final int DEFAULT_MAX_COUNT = 9;
    private static final int REQUEST_CODE_SYSTEM_PICKER = 1;

    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT));
        // After a re-creation the system picker is already open; its result comes back here.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(intent, REQUEST_CODE_SYSTEM_PICKER);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no image picker", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_SYSTEM_PICKER) {
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                // The system picker takes no limit, so images past maxCount are dropped here
                // without notice; the library's own grid stops the user at the limit instead.
                for (int i = 0; i < clipData.getItemCount() && uris.size() < maxCount; i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Copying can take a while for large images, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>();
                for (Uri uri : uris) {
                    String path = copyToCache(uri);
                    if (path != null) {
                        paths.add(path);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paths.isEmpty()) {
                            setResult(RESULT_CANCELED);
                        } else {
                            Intent result = new Intent();
                            result.putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths);
                            setResult(RESULT_OK, result);
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the picked image to cache/photopicker/ and returns the copy's path, or null.
     */
    private String copyToCache(Uri uri) {
        File dir = new File(getCacheDir(), "photopicker");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String mimeType = getContentResolver().getType(uri);
        String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension == null) {
            extension = "jpg";
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = File.createTempFile("picked_", "." + extension, dir);
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "copy failed: " + uri, e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
