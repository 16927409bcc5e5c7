package com.ixlerel.dev915532.app1201415;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner loader: there is no ad service here, so no banner is
 * loaded and the banner layout stays empty.
 */
final class AdBannerLoader {

    private AdBannerLoader() {
    }

    static void loadBanner(Activity activity, LinearLayout adLayout) {
        loadBanner(activity, adLayout, AdConfig.AdPosition.CONTENT);
    }

    static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.AdPosition position) {
    }
}
