// Stand-in for the AdMob SDK (com.google.android.gms.ads, not served): plain; no ad ever loads and no listener is called.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    public AdSize(int width, int height) {
    }
}
