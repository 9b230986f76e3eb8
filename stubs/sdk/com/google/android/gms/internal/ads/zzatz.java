/*
 * Stand-in for the ad SDK, which no registry serves: a plain local replacement written from the
 * app's calls. No network, no real ads. See README.md.
 */
package com.google.android.gms.internal.ads;

/** A rewarded ad request: the request and the ad unit it is for. */
public class zzatz {
    public final zzvc request;
    public final String adUnitId;

    public zzatz(zzvc request, String adUnitId) {
        this.request = request;
        this.adUnitId = adUnitId;
    }
}
