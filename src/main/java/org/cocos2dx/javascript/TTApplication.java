package org.cocos2dx.javascript;

import android.app.Application;

public class TTApplication extends Application {
    /**
     * The running application, handed to the ad SDKs when they are initialised.
     */
    public static TTApplication action;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set when the application starts, before any activity. Until then it is null.
        action = this;
    }
}
