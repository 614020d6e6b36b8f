/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not served by any
 * registry): the members that the app calls, shown as plain list dialogs.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

/**
 * Shows the options as plain single-choice AlertDialogs, one per level, rather than the library's
 * wheel picker, and reports a choice as soon as an item is tapped; the Builder's style setters
 * ignore their arguments, and the third option always comes back as 0.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private Context context;
        private OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        public Builder setTitleBgColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(context, listener);
        }
    }

    private Context context;
    private OnOptionsSelectListener listener;
    private List<String> options1Items;
    private List<List<String>> options2Items;
    private int selected1;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<String> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<String> options1Items, List<List<String>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    public void setSelectOptions(int option1) {
        selected1 = option1;
    }

    /**
     * Picks the first option, then, with a second level, an option of that one's list.
     */
    public void show() {
        showList(options1Items, selected1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int option1) {
                dialog.dismiss();
                if (options2Items == null || options2Items.size() <= option1) {
                    listener.onOptionsSelect(option1, 0, 0, null);
                    return;
                }
                showList(options2Items.get(option1), 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int option2) {
                        dialog.dismiss();
                        listener.onOptionsSelect(option1, option2, 0, null);
                    }
                });
            }
        });
    }

    private void showList(List<String> items, int checked, DialogInterface.OnClickListener onClick) {
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(items.toArray(new String[items.size()]), checked, onClick)
                .show();
    }
}
