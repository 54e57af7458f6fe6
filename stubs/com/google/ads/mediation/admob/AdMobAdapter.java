package com.google.ads.mediation.admob;

/** Stand-in for AdMob's mediation adapter (see com.google.android.gms.ads.AdView): names the npa extra's receiver. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
