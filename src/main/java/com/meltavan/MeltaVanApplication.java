package com.meltavan;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import d.a.a.a.c_2;
import d.a.a.a.i;

public class MeltaVanApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached and before onCreate, so whatever it sets
        // up is in place before any other startup code here.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // Build and start the crash reporting kit
        c_2.c_3 builder = new c_2.c_3(this);
        i[] kitArr = {new Crashlytics()};
        builder.a(kitArr);
        builder.a(false);
        c_2.d(builder.a());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc() only requests a collection; the VM is free to ignore it.
        System.gc();
    }
}
