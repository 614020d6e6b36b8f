/*
 * Shows a search screen where the user types a school name or picks one of up to five saved past
 * searches, and returns the choice to the calling screen. On start it puts the "searchHistory"
 * extra into the box. It then reads the saved history from the "HistoryList" preferences file,
 * stored as a count under "HistoryNums" plus one "item_<index>" string per entry, and shows the
 * entries as tags. Tapping search or a tag sets RESULT_OK with a "searchContent" extra and
 * finishes. A non-empty search is first written into the saved history.
 */
package com.solrerel.government.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ui.BaseActivity;
import com.solrerel.government.R;
import com.solrerel.government.ui.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询界面
 */

public class SearchSchoolActivity extends BaseActivity {

    private EditText et_search;
    private FlowLayout flow_history;
    /**
     * In-memory copy of the saved history, newest first; initData builds it and addToShare writes
     * it back to preferences.
     */
    private List<String> historyList;
    /**
     * The editor and the reader both point at the same "HistoryList" file, and the same editor is
     * reused for every write.
     */
    private SharedPreferences.Editor edit;
    private SharedPreferences preferences;
    private RelativeLayout rl_is_history;
    private ImageView iv_login_phone_clear;
    private TextView tv_search_school;
    private boolean isSame;
    private String history;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_school;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        history = bundle.getString("searchHistory");
    }

    @Override
    protected void initViewsAndEvents() {
        // initView must run first so the view fields are set before bindViews and initEvent use
        // them; initData needs rl_is_history and flow_history.
        initView();
        bindViews();
        initEvent();
        initData();
    }

    private void bindViews() {
        // The text watcher is only added later in initEvent, so it does not fire for this setText
        // and the clear icon has to be shown here by hand.
        if (!TextUtils.isEmpty(history)) {
            et_search.setText(history);
            et_search.setSelection(history.length());
            iv_login_phone_clear.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        historyList = new ArrayList<>();
        edit = getSharedPreferences("HistoryList", MODE_PRIVATE).edit();
        preferences = getSharedPreferences("HistoryList", MODE_PRIVATE);
        // A count of 0, which is also the default when nothing was ever saved, hides the history
        // block; otherwise item_0 to item_(num-1) are read in stored order, newest first.
        int num = preferences.getInt("HistoryNums", 0);
        if (num == 0) {
            rl_is_history.setVisibility(View.GONE);
        } else {
            rl_is_history.setVisibility(View.VISIBLE);
            for (int i = 0; i < num; i++) {
                String itemHis = preferences.getString("item_" + i, null);
                historyList.add(itemHis);
            }
            flow_history.setListData(historyList);
        }
    }

    private void initEvent() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    iv_login_phone_clear.setVisibility(View.GONE);
                } else {
                    iv_login_phone_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_login_phone_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                iv_login_phone_clear.setVisibility(View.GONE);
            }
        });
        $(R.id.tv_search_school, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Blank or whitespace-only input returns an empty searchContent and is not saved;
                // any other input is saved trimmed, then returned.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    intent.putExtra("searchContent", "");
                } else {
                    addToShare();
                    intent.putExtra("searchContent", et_search.getText().toString().trim());
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        $(R.id.im_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $(R.id.im_clear_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelect();
            }
        });
        // Picking a past search returns it as is and does not reorder the saved history.
        flow_history.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void TagClick(String schoolName) {
                Intent intent = new Intent();
                intent.putExtra("searchContent", schoolName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void showDelect() {
        mDialog.showConfirmDialog(null, "确认删除全部历史记录？", "删除", "取消", new Runnable() {
            @Override
            public void run() {
                // clear() removes every key in the file, the count included, so the next initData
                // reads 0 and hides the block; commit writes synchronously before the views are
                // emptied.
                edit.clear();
                edit.commit();
                flow_history.cleanTag();
                historyList.clear();
                rl_is_history.setVisibility(View.GONE);
            }
        });
    }

    // Moves the current search text to the front of the history, keeps at most 5 entries and saves them
    private void addToShare() {
        for (int i = 0; i < historyList.size(); i++) {
            String s = historyList.get(i);
            if (s.equals(et_search.getText().toString().trim())) {
                historyList.remove(i);
            }
        }
        // Example: history [a, b, c, d, e] and input "f" gives [f, a, b, c, d, e]; its size of 6
        // is over 5, so e is dropped.
        historyList.add(0, et_search.getText().toString().trim());
        if (historyList.size() > 5) {
            historyList.remove(historyList.size() - 1);
        }
        // Reads stop at HistoryNums, so an item_ key at or above the new count is never read back.
        edit.putInt("HistoryNums", historyList.size());
        for (int j = 0; j < historyList.size(); j++) {
            edit.putString("item_" + j, historyList.get(j));
        }
        edit.commit();
    }


    private void initView() {
        et_search = $(R.id.et_search);
        flow_history = $(R.id.flow_history);
        rl_is_history = $(R.id.rl_is_history);
        iv_login_phone_clear = $(R.id.iv_login_phone_clear);
    }
}
