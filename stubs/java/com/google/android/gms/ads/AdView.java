// Stand-in for Google Play services' ads SDK (play-services-ads), which no registry here serves and
// whose ad server is not reachable: a banner-high view that, once an ad is loaded, shows as a plain
// light grey strip in place of the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public static final int LOADED_COLOR = 0xFFDDDDDD;
    private static final int BANNER_HEIGHT_DP = 50;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(Math.round(BANNER_HEIGHT_DP * context.getResources().getDisplayMetrics().density));
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(LOADED_COLOR);
    }
}
