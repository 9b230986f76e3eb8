/*
 * Stand-in for the ad SDK, which no registry serves: a plain local replacement written from the
 * app's calls. No network, no real ads. See README.md.
 */
package com.google.android.gms.ads.reward;

import c.c.b.a.e.a.kg;

public interface RewardedVideoAdListener {
    /** The ad is loaded. */
    void h0();

    /** The ad is opened. */
    void i0();

    /** The user earned the reward. */
    void r0(kg reward);

    /** The video started. */
    void C();

    /** The ad is closed. */
    void q0();

    /** The user left the app from the ad. */
    void f0();

    /**
     * No stub code calls this; loads here never fail.
     */
    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}
