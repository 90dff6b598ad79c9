// Stand-in for the Duo navigation drawer's option view: that library is served by no registry
// here. An icon and a title in a row; when selected it shows a tinted background and a coloured title.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DuoOptionView extends LinearLayout {
    private static final int SELECTED_BACKGROUND = 0xFFE0E0E0;
    private static final int SELECTED_TEXT = 0xFF3F51B5;
    private static final int TEXT = 0xFF212121;

    private final ImageView icon;
    private final TextView title;

    public DuoOptionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int unit = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(unit, unit / 2, unit, unit / 2);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(unit * 3 / 2, unit * 3 / 2));
        title = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = unit;
        addView(title, titleParams);
        setSelected(false);
    }

    /** Shows the title and icon; the selector drawable is unused. */
    public void bind(String text, Drawable drawable, Drawable selectorDrawable) {
        title.setText(text);
        icon.setImageDrawable(drawable);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (title != null) {
            setBackgroundColor(selected ? SELECTED_BACKGROUND : Color.TRANSPARENT);
            title.setTextColor(selected ? SELECTED_TEXT : TEXT);
        }
    }
}
