package com.solrerel.government.areas;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.Dialogs;
import com.solrerel.government.LocalServer;
import com.solrerel.government.R;
import com.solrerel.government.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the area tests: a government user of a level, a screen started as the home
 * menu starts it, and the rows of a list.
 */
class Areas {

    /** Stores a government user: type 1 province (13), 2 city (1301), 3 county (130104). */
    static void user(int type) {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"2001\",\"token\":\"token-2001\",\"type\":" + type
                + ",\"provinceId\":13,\"cityId\":1301,\"countyId\":130104}", UserModel.class));
    }

    /** The home menu's start of a native code's screen: a plain intent, no extras. */
    static <T extends Activity> T fromHome(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The row view at an adapter position, once the list has laid it out. */
    static View row(RecyclerView list, int position) throws Exception {
        // Waits until the row exists and no layout is pending, because a pending layout may still
        // rebind or move the rows.
        LocalServer.await(() -> list.findViewHolderForAdapterPosition(position) != null && !list.isLayoutRequested());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A row of the region popup shown last, once it shows this name (the popup lays out here). */
    static View popupRow(int position, String name) throws Exception {
        // An array, so the waiting lambda can hand back the row it found.
        View[] row = new View[1];
        LocalServer.await(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup == null) {
                return false;
            }
            View content = popup.getContentView();
            // Nothing lays the popup out here, so it is measured at 1080 wide and at most 1920
            // high, then laid out so its list binds rows.
            content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            RecyclerView.ViewHolder holder = ((RecyclerView) content.findViewById(R.id.ry_place)).findViewHolderForAdapterPosition(position);
            row[0] = holder == null ? null : holder.itemView;
            // The name is checked as well, because a row can exist before it shows the expected
            // region.
            return row[0] != null && name.equals(text(row[0], R.id.tv_city));
        });
        return row[0];
    }

    /** Clicks the button with this label in the dialog shown last. */
    static void clickDialogButton(String label) {
        Dialogs.click(label);
        // The looper is idled so the button's handlers have run before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
