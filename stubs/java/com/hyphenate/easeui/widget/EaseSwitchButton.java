/*
 * Stand-in for the project's fork of the EaseUI kit (served in no form with these members): the
 * kit's on/off switch, showing its state.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrerel.app.imlib.R;

public class EaseSwitchButton extends ImageView {

    private boolean open;

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always starts closed, since attrs are ignored here; the kit's switch reads its start
        // state from its layout attributes.
        closeSwitch();
    }

    public void openSwitch() {
        open = true;
        setImageResource(R.drawable.ease_open_icon);
    }

    public void closeSwitch() {
        open = false;
        setImageResource(R.drawable.ease_close_icon);
    }

    public boolean isSwitchOpen() {
        return open;
    }
}
