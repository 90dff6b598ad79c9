// Stand-in for the Duo navigation drawer's menu: that library is served by no registry here. A vertical
// list: child 0 is the header view, then one child per adapter position; taps reach the listener.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DuoMenuView extends LinearLayout {
    public interface OnMenuClickListener {
        void onOptionClicked(int position, Object item);

        void onHeaderClicked();

        /**
         * This stub has no footer, so nothing calls onFooterClicked; the library's menu calls it
         * when its footer is tapped.
         */
        void onFooterClicked();
    }

    private final TextView header;
    private OnMenuClickListener listener;

    public DuoMenuView(Context context) {
        this(context, null);
    }

    public DuoMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DuoMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // The library inflates the header layout named in XML; this stub ignores that attribute
        // and makes a TextView.
        header = new TextView(context);
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        header.setOnClickListener(view -> {
            if (listener != null) {
                listener.onHeaderClicked();
            }
        });
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getHeaderView() {
        return header;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the options with one view per adapter position, after the header. */
    public void setAdapter(BaseAdapter adapter) {
        removeViews(1, getChildCount() - 1);
        for (int position = 0; position < adapter.getCount(); position++) {
            View option = adapter.getView(position, null, this);
            int clicked = position;
            option.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onOptionClicked(clicked, adapter.getItem(clicked));
                }
            });
            addView(option, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
