// Stand-in for the KS ad SDK's entry point: init records the config that ads are loaded for.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    static SdkConfig config;
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
        KsAdSDK.config = config;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
