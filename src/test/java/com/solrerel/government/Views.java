package com.solrerel.government;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the first view of a type in a view tree (for views the app builds in code).
 */
public class Views {

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
