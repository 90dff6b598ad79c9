/*
 * Main screen holding a side drawer menu, a header bar and one fragment container. onCreate builds
 * the drawer from two parallel arrays of titles and icons, then the header, then shows the map. A
 * drawer pick goes through onOptionClicked, which posts a MenuActionRunnable that either swaps the
 * fragment in the container and updates the header, or opens share, rating, feedback or logout.
 * currentFragment tracks what the container shows and drives the back key, which returns to the
 * map before offering to close. Each visible span gets its own Google sign-in client, connected in
 * onStart and disconnected in onStop.
 */
package com.meltavan.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.meltavan.R;
import com.meltavan.adapter.DrawerMenuAdapter;
import com.meltavan.db.MeltaVanDatabase;
import com.meltavan.map.ProfileFragment;
import com.meltavan.map.RecordFragment;
import com.meltavan.map.SettingsFragment;
import com.meltavan.map.StepMapFragment;
import com.meltavan.network.ApiClient;
import com.meltavan.utils.HeaderBar;
import com.meltavan.utils.MyLocationService;
import com.meltavan.utils.ProgressDialogHelper;
import com.meltavan.utils.ToastUtils;
import com.meltavan.utils.ViewStyler;
import com.meltavan.utils.WalkstepPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

public class HomeActivity extends AppCompatActivity implements DuoMenuView.OnMenuClickListener, View.OnClickListener {
    /**
     * Public and static, so it outlives this instance and is reachable without it; set by
     * showMapFragment and by the menu actions.
     */
    public static int selectedPosition;
    /**
     * Static like selectedPosition; assigned in findHeaderBar and read by the menu actions, the
     * header setup and onHeaderClicked.
     */
    public static HeaderBar headerBar;
    /**
     * drawerTitles and drawerIcons are parallel: index i of each makes drawer row i, and that
     * index is also the case number MenuActionRunnable switches on.
     */
    String[] drawerTitles;
    int[] drawerIcons;
    private DrawerHolder drawer;
    /**
     * The fragment last put in R.id.container; onBackPressed checks its type, and menu picks that
     * open no screen leave it as it is.
     */
    Fragment currentFragment = null;
    private DrawerMenuAdapter drawerAdapter;
    /**
     * Created in applyHeaderFont; setupHeader, onHeaderClicked and the menu actions style the
     * title through it, so it must exist before any of them runs.
     */
    private ViewStyler fontApplier;
    MeltaVanDatabase database;
    GoogleApiClient apiClient;
    private ApiClient feedbackTask;



    /**
     * Looks up the drawer layout and its menu view from the activity's content, so it can only be
     * built after setContentView.
     */
    private class DrawerHolder {
        private DuoDrawerLayout drawerLayout;
        private Toolbar toolbar;
        private DuoMenuView menuView;

        private DrawerHolder() {
            this.drawerLayout = HomeActivity.this.findViewById(R.id.drawer);
            this.menuView = (DuoMenuView) this.drawerLayout.getMenuView();
        }
    }

    /**
     * Runs one drawer pick, where position is the index into drawerTitles: 0, 1 and 5 switch the
     * screen and header, 2 to 4 launch share, rating or feedback, and 6 asks before logging out.
     */
    class MenuActionRunnable implements Runnable {
        final int position;

        MenuActionRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            switch (this.position) {
                case 0:
                    HomeActivity.selectedPosition = 0;
                    HomeActivity.this.currentFragment = new StepMapFragment();
                    HomeActivity.headerBar.title.setText("HOME");
                    HomeActivity.this.fontApplier.applyTitleFont(HomeActivity.headerBar.title);
                    // The right icon is shown on Records and Setting and hidden on Home.
                    HomeActivity.headerBar.rightIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    HomeActivity.selectedPosition = 1;
                    HomeActivity.this.currentFragment = new RecordFragment();
                    HomeActivity.headerBar.title.setText("RECORDLIST");
                    HomeActivity.this.fontApplier.applyTitleFont(HomeActivity.headerBar.title);
                    HomeActivity.headerBar.rightIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    shareApp();
                    break;
                case 3:
                    rateApp();
                    break;
                case 4:
                    showFeedbackDialog();
                    break;
                case 5:
                    selectedPosition = 4;
                    currentFragment = new SettingsFragment();
                    headerBar.title.setText("SETTING");
                    fontApplier.applyTitleFont(headerBar.title);
                    headerBar.rightIcon.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    ToastUtils.showConfirmDialog(HomeActivity.this, "Are you sure want to logout ?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirming, the saved preferences and the stored records are
                            // wiped before LoginActivity starts, and finish closes this screen.
                            WalkstepPrefs.clearAll(HomeActivity.this.getApplicationContext());
                            HomeActivity.this.database.clearRecords();
                            Intent intent = new Intent(HomeActivity.this.getApplicationContext(), LoginActivity.class);
                            HomeActivity.this.startActivities(new Intent[]{intent});
                            HomeActivity.this.finish();
                        }
                    });
                    break;
                default:
                    break;
            }
            // Cases 2, 3, 4 and 6 leave currentFragment unchanged, so this replace runs again with
            // whatever fragment was already shown.
            if (HomeActivity.this.currentFragment != null) {
                HomeActivity.this.getFragmentManager().beginTransaction().replace(R.id.container, HomeActivity.this.currentFragment).commit();
            }
        }
    }

    /**
     * Sends the three fields with the saved token through ApiClient; the toast shows once
     * sendFeedback returns, and nothing here checks its outcome.
     */
    private void sendFeedback(String name, String subject, String message) {
        this.feedbackTask = new ApiClient("");
        this.feedbackTask.sendFeedback(buildFeedbackParams(name, subject, message));
        Toast.makeText(this, "Your feedback has been sent..", Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts a new map fragment in the container, marks drawer row 0 and resets the header to HOME
     * with the right icon hidden; drawerAdapter must exist first, which is why onCreate runs
     * setupMenuAdapter earlier.
     */
    private void showMapFragment(boolean forced) {
        this.currentFragment = new StepMapFragment();
        if (this.currentFragment != null) {
            selectedPosition = 0;
            this.drawerAdapter.setItemSelected(selectedPosition, true);
            headerBar.title.setText("HOME");
            headerBar.rightIcon.setVisibility(View.GONE);
            // Only a map shown through this method carries the tag that onActivityResult looks up;
            // the Home menu pick replaces the container without a tag.
            getFragmentManager().beginTransaction().replace(R.id.container, this.currentFragment, "myMapFragment").commit();
        }
    }

    /**
     * The token saved in preferences goes under "uniquekey" beside the three form fields; a
     * HashMap keeps no key order.
     */
    private Map<String, String> buildFeedbackParams(String name, String subject, String message) {
        Map<String, String> params = new HashMap();
        params.put("uniquekey", WalkstepPrefs.getToken(getApplicationContext()));
        params.put("name", name);
        params.put("subject", subject);
        params.put("message", message);
        return params;
    }

    private void handleMenuItem(int position) {
        try {
            // The Handler binds to the looper of the calling thread, here the UI thread, so the
            // pick runs 200 ms later on it, after onOptionClicked has already asked the drawer to
            // close.
            new Handler().postDelayed(new MenuActionRunnable(position), 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupDrawer() {
        // The toggle ties the drawer's open and close state to the toolbar and the two description
        // strings; syncState then matches it to the drawer's current state.
        DuoDrawerToggle toggle = new DuoDrawerToggle(this, this.drawer.drawerLayout, this.drawer.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawer.drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        this.drawer.menuView.getHeaderView().setVisibility(View.VISIBLE);

    }

    /**
     * Copies the two arrays into lists in the same order, so title i and icon i stay paired in row
     * i; both arrays must have the same length.
     */
    private void setupMenuAdapter() {
        ArrayList<String> titles = new ArrayList();
        titles.addAll(Arrays.asList(this.drawerTitles));
        ArrayList<Integer> ids = new ArrayList();
        for (int icon : this.drawerIcons) {
            ids.add(Integer.valueOf(icon));
        }
        this.drawerAdapter = new DrawerMenuAdapter(this, titles, ids);
        this.drawer.menuView.setOnMenuClickListener(this);
        this.drawer.menuView.setAdapter(this.drawerAdapter);
    }

    private void setupHeader() {
        try {
            // The left icon shows the menu image and, through onClick, opens the drawer; the right
            // icon starts hidden and only the Records and Setting picks show it.
            headerBar.leftIcon.setVisibility(View.VISIBLE);
            headerBar.leftIcon.setImageResource(R.drawable._0005_menu);
            headerBar.leftIcon.setOnClickListener(this);
            headerBar.rightIcon.setVisibility(View.GONE);
            headerBar.rightOfLeftIcon.setVisibility(View.GONE);
            headerBar.rightIcon.setOnClickListener(this);
            headerBar.title.setText("HOME");
            this.fontApplier.applyTitleFont(headerBar.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before applyHeaderFont and setupHeader, which both read headerBar.
     */
    private void findHeaderBar() {
        try {
            headerBar = findViewById(R.id.topActionBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_SUBJECT, "MeltaVan");
        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, "Share link!"));
    }

    private void showFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_feedback, null);
        final EditText editName = dialogView.findViewById(R.id.feedback_name);
        final EditText editSubject = dialogView.findViewById(R.id.feedback_subject);
        final EditText editMessage = dialogView.findViewById(R.id.feedback_message);
        builder.setView(dialogView);
        builder.setTitle("Please share your feedback");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Submit accepts the form only when all three fields have text; with a blank field a toast
        // asks for details, and if checkInternet returns false this listener does nothing more, so
        // in both cases the dialog stays open.
        final DialogInterface.OnClickListener submit = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editName.getText().toString();
                String subject = editSubject.getText().toString();
                String message = editMessage.getText().toString();
                if (name == null || name.equalsIgnoreCase("") || subject == null || subject.equalsIgnoreCase("") || message == null || message.equalsIgnoreCase("")) {
                    Toast.makeText(HomeActivity.this, "Please fill details first!..", Toast.LENGTH_SHORT).show();
                } else if (ProgressDialogHelper.checkInternet(HomeActivity.this)) {
                    dialog.dismiss();
                    HomeActivity.this.sendFeedback(name, subject, message);
                }
            }
        };
        builder.setPositiveButton("Submit", null);
        // Submit is handled on the button itself, so a refused form stays open with its text.
        final AlertDialog dialog = builder.show();
        // getButton gives the button only once the dialog is shown, so this runs after
        // builder.show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> submit.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
    }

    @Override
    public void onOptionClicked(int position, Object item) {
        // Sets the activity title, highlights the row, schedules its action and closes the drawer;
        // the action itself runs later from handleMenuItem.
        setTitle(this.drawerTitles[position]);
        this.drawerAdapter.setItemSelected(position, true);
        handleMenuItem(position);
        this.drawer.drawerLayout.closeDrawer();
    }

    @Override
    public void onFooterClicked() {

    }

    @Override
    public void onHeaderClicked() {
        // Unlike menu picks, this replaces the screen at once with no delay.
        this.drawer.drawerLayout.closeDrawer();
        ProfileFragment profileFragment = new ProfileFragment();
        currentFragment = profileFragment;
        getFragmentManager().beginTransaction().replace(R.id.container, profileFragment).commit();
        headerBar.title.setText("PROFILE");
        this.fontApplier.applyTitleFont(headerBar.title);
        headerBar.rightIcon.setVisibility(View.GONE);
    }

    public void rateApp() {
        try {
            // The market scheme opens the store app; if no activity handles it, the same page
            // opens as a web address.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    void applyHeaderFont() {
        try {
            this.fontApplier = new ViewStyler(this);
            this.fontApplier.applyTitleFont(headerBar.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the map fragment only when it is found by its tag and is visible;
        // otherwise they stop here.
        StepMapFragment fragment = (StepMapFragment) getFragmentManager().findFragmentByTag("myMapFragment");
        if (fragment != null && fragment.isVisible()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        // From any screen other than the map, back returns to the map; on the map it asks before
        // finishing the activity.
        if((currentFragment instanceof StepMapFragment) == false){
            showMapFragment(false);
        }else {

            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launchernew)
                    .setTitle(getString(R.string.app_name))
                    .setMessage("Are you sure you want to close?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();

        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ivLeft:
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    this.drawer.drawerLayout.openDrawer();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding);
        // The location service is started on every creation of this activity.
        startService(new Intent(this, MyLocationService.class));
        this.drawer = new DrawerHolder();
        this.drawerTitles = new String[]{"Home", "Records", "Share App", "Rate us", "FeedBack", "Setting", "Logout"};
        this.drawerIcons = new int[]{R.drawable.home, R.drawable.ic_record, android.R.drawable.ic_menu_share, R.drawable.ic_star, R.drawable.like, R.drawable.settings, R.drawable.logout_};
        // The order below matters: the adapter must exist before showMapFragment marks row 0, the
        // header bar must be found before the font helper styles it, and fontApplier must exist
        // before setupHeader uses it.
        setupMenuAdapter();
        database = new MeltaVanDatabase(HomeActivity.this);
        setupDrawer();
        findHeaderBar();
        applyHeaderFont();
        setupHeader();
        showMapFragment(false);
        // Marks row 0 again; rows that getView has not yet drawn are not in the adapter's list and
        // so are not touched.
        this.drawerAdapter.setItemSelected(0, true);

        // The ad view is looked up inside the drawer layout and loads with a default request.
        final AdView adView = drawer.drawerLayout.findViewById(R.id.ad_view);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        // A new client is built on every start, with the default sign-in options plus the email
        // address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        apiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The client that onStart connected is let go here; the next onStart makes a new one.
        apiClient.disconnect();
        super.onStop();
    }
}
