/*
 * Reads and taps the last dialog Robolectric recorded by walking its decor view tree. latestText
 * joins every shown TextView's text with newline endings, or returns null when no dialog is
 * showing. click finds a Button whose text equals the label exactly, searching depth first, and
 * taps it through StandIn.
 */
package com.solrerel.government;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * The texts of the dialog shown last (the app's dialogs build their views in code), and a tap on
 * one of its buttons.
 */
public class Dialogs {

    public static void click(String label) {
        StandIn.click(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    private static View button(View view, String label) {
        // contentEquals compares the label with the button's CharSequence text character by
        // character. The first match in depth-first order wins.
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String latestText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog was ever recorded and when the last one is no longer
        // showing.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // isShown excludes views hidden by themselves or by any ancestor. Buttons are TextViews,
        // so their labels are collected too.
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
