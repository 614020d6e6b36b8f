/*
 * Static shortcuts that build and show a system Toast with the given text, with a short duration
 * in s and a long one in l.
 */
package com.lorbera.recordvideo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 系统 Toast：s 短时显示，l 长时显示
 */
public class ToastUtils {

    public static void s(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void l(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
