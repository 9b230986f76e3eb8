/*
 * Stand-in for the ad SDK, which no registry serves: a plain local replacement written from the
 * app's calls. No network, no real ads. See README.md.
 */
package c.c.b.a.e.a;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzatz;

/**
 * The rewarded ad service. A load makes an ad loaded; show() plays it through to the listener:
 * opened, started, completed, rewarded, closed.
 */
public class dg {
    private rg.ListenerHolder listener;
    private boolean loaded;

    public void c0(rg.ListenerHolder listener) throws RemoteException {
        this.listener = listener;
    }

    public void y5(zzatz request) throws RemoteException {
        // Loaded at once with no request sent, unlike the SDK's asynchronous load.
        loaded = true;
        if (listener != null && listener.b != null) listener.b.h0();
    }

    public boolean isLoaded() throws RemoteException {
        return loaded;
    }

    public void show() throws RemoteException {
        if (!loaded) return;
        loaded = false;
        if (listener == null || listener.b == null) return;
        // Callbacks fire at once; no video plays.
        listener.b.i0();
        listener.b.C();
        listener.b.onRewardedVideoCompleted();
        listener.b.r0(new kg());
        listener.b.q0();
    }
}
