/*
 * Shows an AdMob banner at the bottom of a HostActivity after settling the user's ad consent. The
 * constructor reads the ad unit ids, publisher id and policy URL from the manifest meta-data.
 * requestConsent refreshes the consent status and either calls showBanner directly or goes through
 * showConsentForm, whose ConsentFormCallback reads the shared consentForm field to show the form
 * and then calls showBanner. showBanner keeps the banner it creates in adView, so pauseBanner,
 * resumeBanner and destroyBanner act on the newest banner and do nothing before one exists.
 */
package app.actions;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.pelvorix.mobile.voicenotepad.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import e.HostActivity;

import java.net.MalformedURLException;
import java.net.URL;

public class AdBannerManager {

    /**
     * Sent as the single entry of the publisher id array in requestConsent; null if the manifest
     * key is absent.
     */
    public String publisherId;
    public String policyUrl;
    public String bannerMainId;
    public String bannerSecondaryId;
    public String bannerHelpId;

    /**
     * Assigned in showConsentForm before load() is called, because
     * ConsentFormCallback.onConsentFormLoaded reads this field to show the form.
     */
    public ConsentForm consentForm;
    public HostActivity activity;
    /**
     * Overwritten on every showBanner call, so the lifecycle methods below reach only the most
     * recently built banner.
     */
    public AdView adView;

    /**
     * Refreshes the user's consent status, then shows either a banner or the consent form. adUnit picks
     * the ad unit: 0 main, 1 secondary, anything else help. If the update fails, nothing is shown.
     */
    public void requestConsent(int adUnit) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        String[] publisherIds = {publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                androidx.activity.result.b_2.b(consentStatus);
                ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
                boolean isEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();
                // Outside the EEA with a known location, ads are always personalized. Inside the
                // EEA or at an unknown location, PERSONALIZED still gives personalized ads,
                // NON_PERSONALIZED gives non-personalized ones, and any other status opens the
                // consent form.
                if (isEeaOrUnknown &&
                        !consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                        showBanner(adUnit, false);
                    } else {
                        showConsentForm(adUnit);
                    }
                } else {
                    showBanner(adUnit, true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    /**
     * Offers both personalized and non-personalized ads. ConsentFormCallback shows the form once
     * it loads and shows the banner for adUnit when it closes.
     */
    private void showConsentForm(int adUnit) {
        // Initialize a Google form.
        URL privacyUrl = null;
        try {
            // If the policy URL is malformed or null, privacyUrl stays null and the builder below
            // still receives it.
            privacyUrl = new URL(this.policyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The callback keeps adUnit, so the banner shown after the form closes uses the same ad
        // unit the caller asked for.
        consentForm = new ConsentForm.Builder(activity, privacyUrl)
                .withListener(new ConsentFormCallback(this, adUnit))
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // Load the Google form.
        consentForm.load();
    }

    /**
     * Does nothing when activity is null. Otherwise each call builds a new AdView, appends it to
     * the banner_layout container and starts loading it.
     */
    public void showBanner(int adUnit, Boolean allowPersonalization) {
        if (activity != null) {
            RelativeLayout adView_Container = activity.findViewById(R.id.banner_layout);
            adView = new AdView(activity);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    androidx.activity.result.b_2.b(adError);
                }
            });
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            if (!allowPersonalization) {
                Bundle extras = new Bundle();
                // The "npa" = "1" network extra asks AdMob for non-personalized ads. It is added
                // only when personalization is not allowed.
                extras.putString("npa", "1");
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            AdRequest adRequest = adRequestBuilder.build();

            // Determine the screen width (less decorations) to use for the ad width.
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Converts the pixel width to density-independent pixels and truncates the result. For
            // example, 1080 px at density 2.625 gives 411.43, so 411 dp is used.
            int adWidth = (int) (widthPixels / density);
            // Get adaptive ad size and set it on the ad view.
            AdSize adSize = AdSize
                    .getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

            adView.setAdSize(adSize);

            if (adUnit == 0) {
                adView.setAdUnitId(bannerMainId);
            } else if (adUnit == 1) {
                adView.setAdUnitId(bannerSecondaryId);
            } else {
                adView.setAdUnitId(bannerHelpId);
            }

            // The view must be in the layout before loadAd, so the container with id banner_layout
            // has to exist in the activity's current layout.
            adView_Container.addView(adView);
            adView.loadAd(adRequest);
        }
    }

    /**
     * Every id is read from the application's manifest meta-data through AppUtils.readMetaData, so
     * a missing key leaves the matching field null.
     */
    public AdBannerManager(HostActivity activity) {
        this.activity = activity;
        AppUtils.readMetaData(activity, "com.admob.app.id");
        bannerMainId = AppUtils.readMetaData(activity, "com.admob.banner.main.id");
        bannerSecondaryId= AppUtils.readMetaData(activity,"com.admob.banner.secondary.id");
        bannerHelpId= AppUtils.readMetaData(activity,"com.admob.banner.help.id");
        publisherId= AppUtils.readMetaData(activity, "com.admob.app.publisher.id");
        policyUrl = AppUtils.readMetaData(activity,"com.pelvorix.mobile.voicenotepad.policy");
    }

    /**
     * Null-checked because no banner exists until showBanner has run.
     */
    public void destroyBanner() {
        if (adView != null) {
            adView.destroy();
        }
    }

    public void pauseBanner() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void resumeBanner() {
        if (adView != null) {
            adView.resume();
        }
    }
}
