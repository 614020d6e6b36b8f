/*
 * Shows a fixed address for marking papers on a computer, copies it to the clipboard when the copy
 * button is tapped, and then shows a toast confirming the copy.
 */
package com.solrerel.government.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.ui.BaseActivity;
import com.solrerel.government.R;

public class ScoreAnalysisPcActivity extends BaseActivity {

    /**
     * This one field is both displayed and copied, so the text on screen and the copied text
     * always match.
     */
    String url = "http://office.example";

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ScoreAnalysisPcActivity.class));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_score_analysis_pc;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("电脑阅卷", true);
        TextView txtUrl = findViewById(R.id.txtUrl);
        txtUrl.setText(url);

        findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", url);
                // Setting the primary clip replaces whatever was on the clipboard. "Label" is only
                // the clip's description, not part of the copied text.
                cm.setPrimaryClip(mClipData);

                mToast.showMessage("复制成功");

            }
        });
    }
}
