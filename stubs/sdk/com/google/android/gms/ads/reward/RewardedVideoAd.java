/*
 * Stand-in for the ad SDK, which no registry serves: a plain local replacement written from the
 * app's calls. No network, no real ads. See README.md.
 */
package com.google.android.gms.ads.reward;

/** The rewarded video ad; c.c.b.a.e.a.rg is the one kind there is. */
public interface RewardedVideoAd {
}
