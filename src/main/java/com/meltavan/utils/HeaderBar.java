/*
 * Custom header view that inflates its own layout into itself and then styles the title through
 * ViewStyler. Both constructors run initViews before applyFont, because the font step needs the
 * title view that inflation looks up. The public title and icon fields let callers set text,
 * images and listeners after construction.
 */
package com.meltavan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavan.R;

/**
 * Header bar with a title and left/right icons.
 */
public class HeaderBar extends RelativeLayout {
    private Context context;
    public TextView title;
    private ViewStyler fontHelper;
    public ImageView leftIcon,rightOfLeftIcon,rightIcon;

    public HeaderBar(Context context) {
        super(context);
        this.context = context;
        initViews();
        applyFont();
    }

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {
            initViews();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        applyFont();
    }

    private void initViews() {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Attaching to this makes rootView this layout itself, so findViewById on either finds
            // the same children.
            View rootView = layoutInflater.inflate(R.layout.headerbar, this, true);
            title  = rootView.findViewById(R.id.tvTitle);

            leftIcon = findViewById(R.id.ivLeft);
            rightOfLeftIcon = findViewById(R.id.ivRightOfLeft);
            rightIcon = findViewById(R.id.ivRight);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    void applyFont(){
        try {
            fontHelper = new ViewStyler(context);
            // If inflation failed, title is null here, and any exception from styling it is caught
            // and printed.
            fontHelper.applyFont(title);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
