/*
 * Shows walking stats in a dialog, despite its name. The constructor keeps the caller's context.
 * onCreate inflates the layout, binds the views and header bar, applies fonts, and then fills the
 * text from values stored in WalkstepPrefs. The header's close icon dismisses the dialog.
 */
package com.meltavan.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltavan.R;
import com.meltavan.utils.AppState;
import com.meltavan.utils.HeaderBar;
import com.meltavan.utils.ViewStyler;
import com.meltavan.utils.WalkstepPrefs;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StepActivity
        extends Dialog
        implements View.OnClickListener {
    public Context context;
    private TextView heartRateView, stepCountView, caloriesView,distanceKmView,notifyView ;

    /**
     * Reads steps, heart rate and calories once, so the text shows the stored values at the time
     * the dialog is created. Units are chosen by the distance and calorie preferences, where 0
     * selects metres and grams.
     */
    private void updateStats() {
        double steps = WalkstepPrefs.getSteps(this.context);
        WalkstepPrefs.getStepCoin(this.context);
        double heartRate = WalkstepPrefs.getHeart(this.context);
        double calories = WalkstepPrefs.getCalory(this.context);
        // Takes 0.76 m per step, so 1000 steps give 760.0 m.
        double meters = steps * 0.76d;
        if (WalkstepPrefs.getDistancePref(this.context) == 0) {
            distanceKmView.setText(String.format("Distance =: %s m", meters));
        } else {
            // Rounds to at most two decimals with a US-locale pattern, so the text parses back
            // with a dot. For example, 1234 m becomes 1.234, then "1.23", then 1.23 km.
            distanceKmView.setText(String.format("Distance =: %.2f km", Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(meters / 1000.0d))));
        }
        heartRateView.setText(String.format("Heart Rate =: %s BPM", heartRate));
        if (WalkstepPrefs.getCaloryPref(this.context) == 0) {
            caloriesView.setText(String.format("Calories =: %s gm", calories));
        } else {
            // A non-zero calorie preference divides the stored value by 1000, so 2500 is shown as
            // 2.5 kcal.
            caloriesView.setText(String.format("Calories =: %s kcal", Double.valueOf(calories / 1000.0d)));
        }
        stepCountView.setText(String.format("Step =: %s", steps));
    }

    private void bindViews() {
        HeaderBar headerBar = findViewById(R.id.topActionBar);
        distanceKmView = findViewById(R.id.tv_step_count_km);
        stepCountView = findViewById(R.id.tv_step_count);
        caloriesView = findViewById(R.id.tvcalorie);
        heartRateView = findViewById(R.id.tvheartrate);
        notifyView = findViewById(R.id.tvNotifyDataUpdate);

        // The data-update notice stays visible only while AppState.isWalking is false.
        if (AppState.isWalking){
            notifyView.setVisibility(View.GONE);
        }

        headerBar.title.setText(this.context.getResources().getString(R.string.vitals));
        headerBar.rightIcon.setVisibility(View.VISIBLE);
        headerBar.rightIcon.setImageResource(R.drawable.ic_close);
        // onClick only reacts to a view whose id is R.id.ivRight, so this icon closes the dialog
        // only if it carries that id.
        headerBar.rightIcon.setOnClickListener(this);
    }

    /**
     * Any failure while styling is caught and printed, and the views keep their default fonts.
     */
    void applyFonts() {
        try {
            ViewStyler styler = new ViewStyler(this.context);
            styler.applyFont(this.heartRateView);
            styler.applyFont(this.stepCountView);
            styler.applyFont(this.caloriesView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public StepActivity(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivRight) {
            dismiss();
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.step_activity);
        // bindViews must run first, because applyFonts and updateStats use the view fields it
        // assigns.
        bindViews();
        applyFonts();
        updateStats();
    }
}
