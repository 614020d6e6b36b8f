package com.lorbera.framework.ui.widgets;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * 显示应用 H5 页面的网页控件。页面通过 JavaScript 接口调用原生功能并带上 actionId，
 * 原生用 executeJs 回复：调用页面的 nativeCallback(actionId, code, data)，code 0 成功，1 失败或取消
 */
public class NativeWebView extends WebView {

    private Listener mListener;

    public NativeWebView(Context context) {
        this(context, null);
    }

    public NativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // 页面内的链接仍在本控件中打开
        setWebViewClient(new WebViewClient());
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public Listener getListener() {
        return mListener;
    }

    /**
     * 回复页面。可在任意线程调用（JavaScript 接口的方法不在主线程），在主线程执行
     */
    public void executeJs(String actionId, int code, String data) {
        final String js = "nativeCallback(" + JSONObject.quote(actionId) + "," + code + "," + JSONObject.quote(data) + ")";
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        });
    }

    /**
     * 宿主界面：页面要打开界面或申请权限时用它
     */
    public interface Listener {
        Activity getActivity();
    }

    public static class FileUtils {

        /**
         * 选择文件返回的 Uri 对应的本地路径；file:// 直接取路径，content:// 查询媒体库的 _data 列；取不到时为 null
         */
        public static String getPath(Context context, Uri uri) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return uri.getPath();
            }
            if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                return null;
            }
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }
}
