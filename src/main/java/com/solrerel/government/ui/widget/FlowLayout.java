/*
 * Extends the framework flow layout with clickable text tags built from a list of strings.
 * setListData drops every child, then adds one styled TextView per string with right and bottom
 * margins. A tap on a tag passes that tag's text to the OnTagClickListener. The listener is read
 * at tap time, so it can be set before or after the tags are built.
 */
package com.solrerel.government.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.solrerel.government.R;

import java.util.List;

/**
 * 流式标签：框架的流式布局里放文字标签，点击标签回调它的文字（搜索历史用）
 */
public class FlowLayout extends com.lorbera.framework.ui.widgets.FlowLayout {

    private OnTagClickListener onTagClickListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * 用 list 的文字重建全部标签
     */
    public void setListData(List<String> list) {
        // Clearing first makes each call replace the tags instead of adding to them; an empty list
        // leaves the layout as empty as cleanTag does.
        removeAllViews();
        // text is final so each tag's click handler captures its own string.
        for (final String text : list) {
            TextView tag = new TextView(getContext());
            tag.setText(text);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setTextColor(getResources().getColor(R.color.gov_areas_text_gray));
            tag.setBackgroundResource(R.drawable.bg_search_history);
            tag.setPadding(dp(12), dp(5), dp(12), dp(5));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing.
                    if (onTagClickListener != null) {
                        onTagClickListener.TagClick(text);
                    }
                }
            });
            // 标签之间的间距
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins go only on the right and bottom, so the first tag of a row starts flush left
            // and the gap follows each tag.
            params.rightMargin = dp(10);
            params.bottomMargin = dp(10);
            addView(tag, params);
        }
    }

    /**
     * 清空全部标签
     */
    public void cleanTag() {
        removeAllViews();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 1.5, dp(12) is 12 * 1.5 + 0.5 = 18.5, cast to
        // 18, and dp(5) is 7.5 + 0.5 = 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnTagClickListener {
        void TagClick(String text);
    }
}
