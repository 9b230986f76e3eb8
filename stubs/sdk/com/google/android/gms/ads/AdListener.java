/*
 * Stand-in for the ad SDK, which no registry serves: a plain local replacement written from the
 * app's calls. No network, no real ads. See README.md.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * The only callback here; the SDK's AdListener also has onAdLoaded and onAdFailedToLoad.
     */
    public void onAdClosed() {
    }
}
