/*
 * Process-wide setup that runs before any activity: multidex support is installed as the base
 * context attaches, then onCreate starts the Mobile Ads SDK and the crash reporting kit once per
 * process.
 */
package com.meltavan;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class MeltaVanApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, ahead of onCreate, so classes held in secondary dex files can load
        // before any other app code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // Build and start the crash reporting kit
        Fabric.Builder builder = new Fabric.Builder(this);
        Kit[] kits = {new Crashlytics()};
        builder.kits(kits);
        builder.debuggable(false);
        Fabric.with(builder.build());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
