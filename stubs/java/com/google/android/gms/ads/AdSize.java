// Stand-in for the ad SDK's banner sizes, which are not served.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
