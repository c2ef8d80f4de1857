/*
 * Listener for the Mobile Ads initialization-complete callback. Its constructor keeps nothing, and
 * the callback only converts the status to a string.
 */
package app.actions;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdInitListener  implements OnInitializationCompleteListener {

    public AdInitListener(AdBannerManager adBannerManager) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        initializationStatus.toString();
    }
}
