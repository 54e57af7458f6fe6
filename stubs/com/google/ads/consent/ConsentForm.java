/*
 * Unlike the consent SDK, whose form loads a web page in the background, this stub calls the
 * listener synchronously from load and shows a plain dialog.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

/**
 * Stand-in for the consent SDK's form (see ConsentInformation): a plain dialog where the user
 * picks personalized or non-personalized ads; the pick goes to onConsentFormClosed. A form with
 * no privacy policy URL fails to load.
 */
public final class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        if (builder.privacyPolicyUrl == null) {
            builder.listener.onConsentFormError("No privacy policy URL");
        } else {
            builder.listener.onConsentFormLoaded();
        }
    }

    /**
     * Here show runs even if load was never called or failed, whereas the consent SDK reports an
     * error to the listener instead.
     */
    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setMessage(builder.privacyPolicyUrl.toString())
                .setCancelable(false);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalized ads",
                    (d, which) -> builder.listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false));
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalized ads",
                    (d, which) -> builder.listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false));
        }
        dialog.show();
        builder.listener.onConsentFormOpened();
    }

    public static final class Builder {
        private final Context context;
        private final URL privacyPolicyUrl;
        private ConsentFormListener listener = new ConsentFormListener() {
        };
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
            this.privacyPolicyUrl = privacyPolicyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
