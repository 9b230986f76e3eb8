/*
 * Stand-in for the ad SDK, which no registry serves: a plain local replacement written from the
 * app's calls. No network, no real ads. See README.md.
 */
package c.c.b.a.e.a;

import android.content.Context;

import com.google.android.gms.internal.ads.zzvc;

/** Turns a request's data into what the ad service takes. */
public class gf2 {
    public static zzvc a(Context context, zh2 request) {
        return new zzvc(context.getPackageName(), request.keywords);
    }
}
