package com.ixlerel.dev915532.app1201415;

/**
 * Stand-in for the ad network's settings: where on a screen a banner goes.
 */
final class AdConfig {

    private AdConfig() {
    }

    enum AdPosition {
        CONTENT
    }
}
