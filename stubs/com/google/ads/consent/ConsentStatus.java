package com.google.ads.consent;

/** Stand-in (see ConsentInformation). */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
