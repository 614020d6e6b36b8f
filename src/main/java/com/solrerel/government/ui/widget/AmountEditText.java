/*
 * An edit field for money amounts. The key listener admits only digits and '.', and the input
 * filter trims each insertion so no more than two digits follow the point. The text watcher clears
 * a lone point, cuts the text back to its first point when a second point appears, and passes the
 * resulting text to an optional listener after each change.
 */
package com.solrerel.government.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

public class AmountEditText extends AppCompatEditText
        implements TextWatcher {
    /**
     * 筛选
     */
    private InputFilter inputFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // An empty source is a deletion and passes unchanged.
            if (TextUtils.isEmpty(source)) {
                return null;
            }

            // Works out the fraction digits from the text as it would be after the insertion.
            String destText = dest.toString();
            String newText = destText.substring(0, dstart) + source.subSequence(start, end)
                    + destText.substring(dend);

            int point = newText.indexOf('.');
            // Text with no point has no fraction to limit, so it is accepted.
            if (point < 0) {
                return null;
            }

            // Characters beyond two digits after the point are trimmed from the end of the insertion.
            int newDestLength = newText.length() - point - 1 - 2;
            // newDestLength is the number of fraction digits beyond two. For example, dest "12.3"
            // with "45" typed at the end gives "12.345", so 6-2-1-2 = 1 and the insertion is
            // trimmed to "4". When the excess covers the whole insertion, nothing is inserted.
            if (newDestLength >= end - start) {
                return "";
            }
            if (newDestLength > 0) {
                return source.subSequence(start, end - newDestLength);
            }

            // Returning null keeps the insertion as typed.
            return null;
        }
    };


    public OnTextChangeListener listener;

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmountEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        setFilters(new InputFilter[]{inputFilter});
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (TextUtils.isEmpty(s)) {
            return;
        }

        // A field holding only "." is cleared, and the early return skips the caret move below.
        if (s.length() == 1 && s.toString().equals(".")) {
            setText("");
            return;
        }

        int i = counter(s.toString(), '.');
        if (i > 1) {
            // Keeps everything up to and including the first point, so "1.2." becomes "1.". The
            // setText re-enters this watcher, but the new text has one point, so it stops there.
            setText(s.subSequence(0, s.toString().indexOf(".") + 1));
        }
        // The caret goes to the end after every change, including edits made in the middle.
        setSelection(getText().toString().length());

    }

    /**
     * Returns how many times ac occurs in tag, and 0 for an empty string.
     */
    public int counter(String tag, char ac) {
        int count = 0;
        for (int i = 0; i < tag.length(); i++) {
            if (tag.charAt(i) == ac) {
                count++;
            }
        }

        return count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener can fire more than once for a single keystroke when the watcher above
        // rewrites the text.
        if (listener != null) {
            listener.onTextChanged(getText().toString());
        }
    }

    public void setListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }
}
