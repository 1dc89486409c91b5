package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeUtils {
    /**
     * Hands a line of script to the game; the engine evaluates it on its GL thread.
     */
    public static void evalJavaScriptString(final String js) {
        // This returns before the script runs. evalString is called on the GL thread, whichever
        // thread the caller is on.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
