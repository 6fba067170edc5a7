/*
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt): it shows no splash and no ad.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {

    /**
     * Does nothing here, whereas the StartApp SDK shows its splash screen.
     */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }
}
