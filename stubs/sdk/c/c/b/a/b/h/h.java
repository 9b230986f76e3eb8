/*
 * Stand-in for the ad SDK, which no registry serves: a plain local replacement written from the
 * app's calls. No network, no real ads. See README.md.
 */
package c.c.b.a.b.h;

import android.util.Log;

/** The ad SDK's error log. */
public class h {
    public static void Y2(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
