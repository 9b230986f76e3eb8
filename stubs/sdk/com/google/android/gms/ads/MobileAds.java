/*
 * Stand-in for the ad SDK, which no registry serves: a plain local replacement written from the
 * app's calls. No network, no real ads. See README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;

import c.c.b.a.e.a.rg;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new ad each call, not the SDK's singleton.
        return new rg(context);
    }
}
