// Stand-in for the Mobile Ads initialisation status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    @Override
    public String toString() {
        return "ready";
    }
}
