/*
 * Stand-in for the ad SDK, which no registry serves: a plain local replacement written from the
 * app's calls. No network, no real ads. See README.md.
 */
package com.google.android.gms.internal.ads;

import java.util.List;

/** An ad request as it is sent to the ad service. */
public class zzvc {
    public final String packageName;
    public final List<String> keywords;

    public zzvc(String packageName, List<String> keywords) {
        this.packageName = packageName;
        this.keywords = keywords;
    }
}
