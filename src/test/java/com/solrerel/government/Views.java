package com.solrerel.government;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the first view of a type in a view tree (for views the app builds in code); a list's row
 * once the list has laid it out.
 */
public class Views {

    /**
     * Waits up to 20 s until the row exists and no layout is pending, so the view is in its final
     * place.
     */
    public static View row(RecyclerView list, int position) throws Exception {
        LocalServer.await(() -> list.findViewHolderForAdapterPosition(position) != null && !list.isLayoutRequested());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first: the root first, then each child in order; null if none is of the type.
     */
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
