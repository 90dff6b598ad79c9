// Stand-in for the Duo navigation drawer's layout: that library is served by no registry here. It is
// AndroidX's DrawerLayout, whose drawer is the DuoMenuView child. It opens and closes at once,
// without animation.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class DuoDrawerLayout extends DrawerLayout {
    public DuoDrawerLayout(Context context) {
        super(context);
    }

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DuoDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The DuoMenuView child, or null when there is none. */
    public DuoMenuView getMenuView() {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof DuoMenuView) {
                return (DuoMenuView) child;
            }
        }
        return null;
    }

    /** Closes the drawer. */
    public void closeDrawer() {
        DuoMenuView menu = getMenuView();
        if (menu != null) {
            closeDrawer(menu, false);
        }
    }

    /** Opens the drawer. */
    public void openDrawer() {
        DuoMenuView menu = getMenuView();
        if (menu != null) {
            openDrawer(menu, false);
        }
    }
}
