// Stand-in for the Cocos engine's script bridge: each line that would reach the game's scripts
// is logged under the tag "Cocos2dxJavascriptJavaBridge".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
