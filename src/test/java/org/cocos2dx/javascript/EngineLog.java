package org.cocos2dx.javascript;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of script that the game received: the engine stand-in logs each under its tag.
 */
public class EngineLog {
    public static List<String> lines() {
        List<String> lines = new ArrayList<>();
        // There is one entry for each script the game was handed, in the order they were given.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
