/*
 * Shows the activity_reply_letter layout and does nothing else: it reads no extras and wires no
 * views or events.
 */
package com.solrerel.government.ui.activity;

import android.os.Bundle;

import com.lorbera.framework.ui.BaseActivity;
import com.solrerel.government.R;

public class ReplyLetterActivity extends BaseActivity {
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_reply_letter;
    }

    @Override
    protected void initViewsAndEvents() {

    }
}
