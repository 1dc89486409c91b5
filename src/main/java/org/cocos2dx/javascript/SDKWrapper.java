package org.cocos2dx.javascript;

import android.content.Context;

/**
 * Holds the running activity for the SDK bridges, which show their views and ads in it.
 */
public class SDKWrapper {
    private static SDKWrapper mInstance = null;
    private Context mainActive = null;

    public static SDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    public void init(Context context) {
        // A later init replaces the context, so the newest activity wins. Until the first init,
        // getContext returns null.
        mainActive = context;
    }

    public Context getContext() {
        return mainActive;
    }
}
