// Stand-in for the AdMob SDK (com.google.android.gms.ads, not served): plain; no ad ever loads and no listener is called.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
