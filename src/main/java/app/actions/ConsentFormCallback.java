package app.actions;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

/**
 * Waits for the consent form to load, shows it, then shows the banner for adUnit once the user
 * closes it.
 */
public class ConsentFormCallback extends ConsentFormListener {
    public final AdBannerManager manager;
    public final int adUnit;

    public ConsentFormCallback(AdBannerManager adBannerManager, int adUnit) {
        this.manager = adBannerManager;
        this.adUnit = adUnit;
    }

    @Override
    public void onConsentFormLoaded() {
        // The form is not shown over an activity that is already finishing.
        if (!manager.activity.isFinishing()) {
            manager.consentForm.show();
        }
    }

    @Override
    public void onConsentFormOpened() {
        // Consent form was displayed.
    }

    @Override
    public void onConsentFormClosed(
            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        // Consent form was closed.
        androidx.activity.result.b_2.b(consentStatus);
        // Only PERSONALIZED gives personalized ads. Every other status, including UNKNOWN, shows
        // non-personalized ads.
        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
            manager.showBanner(adUnit, true);
        } else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
            manager.showBanner(adUnit, false);
        } else {
            manager.showBanner(adUnit, false);
        }
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        // Consent form error.
    }
}
