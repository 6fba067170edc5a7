/*
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt): it shows no ad.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

    /**
     * Empty here, whereas the StartApp SDK initializes itself with these ids.
     */
    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
    }
}
