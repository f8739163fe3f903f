// Stand-in for the Google Mobile Ads banner size (play-services-ads is not served by the registry).
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
