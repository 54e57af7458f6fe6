package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent SDK (com.google.ads.consent), an ad service that is not rebuilt here.
 * With no consent server, the request's location is unknown and the consent status is UNKNOWN;
 * the answer comes later on the main thread, as a server's would.
 */
public final class ConsentInformation {
    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
