/*
 * Stand-in for the ad SDK, which no registry serves: a plain local replacement written from the
 * app's calls. No network, no real ads. See README.md.
 */
package c.c.b.a.e.a;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/** The rewarded video ad: a lock, the listener it calls, its context and its ad service. */
public class rg implements RewardedVideoAd {
    public final Object c = new Object();
    public final ListenerHolder d = new ListenerHolder();
    public final Context b;
    /**
     * Load and show live on dg; this RewardedVideoAd declares no SDK methods.
     */
    public dg a = new dg();

    public rg(Context context) {
        this.b = context;
    }

    public static class ListenerHolder {
        public RewardedVideoAdListener b;
    }
}
