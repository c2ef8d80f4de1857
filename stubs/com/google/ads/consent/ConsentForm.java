// Stand-in for the Consent SDK's ConsentForm: a plain AlertDialog offering the requested ad options.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import java.net.URL;

public class ConsentForm {
    public final Context context;
    public final URL privacyUrl;
    public final ConsentFormListener listener;
    public final boolean personalizedOption;
    public final boolean nonPersonalizedOption;
    public AlertDialog dialog;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        personalizedOption = builder.personalizedOption;
        nonPersonalizedOption = builder.nonPersonalizedOption;
    }

    /**
     * Reports the form as loaded at once with no network fetch, unlike the Consent SDK, which
     * first loads the form page into a WebView.
     */
    public void load() {
        if (listener != null) listener.onConsentFormLoaded();
    }

    public void show() {
        if (listener != null) listener.onConsentFormOpened();
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setMessage("Allow personalised ads? Privacy policy: " + privacyUrl)
                .setCancelable(false);
        if (personalizedOption) b.setPositiveButton("Personalised", (d, w) -> choose(ConsentStatus.PERSONALIZED));
        if (nonPersonalizedOption) b.setNegativeButton("Non-personalised", (d, w) -> choose(ConsentStatus.NON_PERSONALIZED));
        dialog = b.show();
    }

    private void choose(ConsentStatus status) {
        ConsentInformation.getInstance(context).setConsentStatus(status);
        // userPrefersAdFree is always false here, since this stub offers no ad-free choice.
        if (listener != null) listener.onConsentFormClosed(status, false);
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
