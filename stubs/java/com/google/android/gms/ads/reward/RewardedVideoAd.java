// Stand-in for Google Play services' ads SDK (play-services-ads), which no registry here serves and
// whose ad server is not reachable: a rewarded video ad (see MobileAds for how it behaves). Every
// ad unit rewards REWARD_AMOUNT coins.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    int REWARD_AMOUNT = 10;

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void pause(Context context);

    void resume(Context context);

    void destroy(Context context);
}
