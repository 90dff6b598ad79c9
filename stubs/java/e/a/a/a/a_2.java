// Stand-in for the Duo navigation drawer's toggle (e.a.a.a.a_2): that library is served by no registry
// here. It is AndroidX's ActionBarDrawerToggle; b() syncs its indicator with the drawer.
package e.a.a.a;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class a_2 extends ActionBarDrawerToggle {
    public a_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        super(activity, drawerLayout, toolbar, openRes, closeRes);
    }

    public void b() {
        syncState();
    }
}
