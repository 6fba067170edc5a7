/*
 * Stand-in for the StartApp ad SDK's splash settings (an ad service, not rebuilt): it keeps none.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {

    public enum Theme {
        USER_DEFINED
    }

    /**
     * The argument is dropped here, as in setCustomScreen, whereas the StartApp class keeps both
     * for the splash.
     */
    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        return this;
    }
}
