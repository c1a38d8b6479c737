// Stand-in for the AdMob SDK (com.google.android.gms.ads, not served): plain; no ad ever loads and no listener is called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
