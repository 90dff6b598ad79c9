package com.meltavan.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The screens' type styler, on the platform's own typefaces: regular text, titles and bold text.
 * applyStyle styles every text found in the view, so an icon is left as it is.
 */
public class ViewStyler {

    private static final Typeface REGULAR = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    private static final Typeface TITLE = Typeface.create("sans-serif-medium", Typeface.BOLD);

    public ViewStyler(Context context) {
    }

    public void applyFont(TextView view) {
        view.setTypeface(REGULAR);
    }

    public void applyTitleFont(TextView view) {
        view.setTypeface(TITLE);
    }

    public void applyBoldFont(TextView view) {
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void applyStyle(View view) {
        if (view instanceof TextView) {
            applyFont((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyStyle(group.getChildAt(i));
            }
        }
    }
}
