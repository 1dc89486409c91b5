/*
 * Static entry points that keep the WeChat app id in a static field, which initWXAPI replaces, and
 * hand login and install checks to WXEntryActivity's static methods.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.wshd.game.ttlxc.wxapi.WXEntryActivity;

public class WXBridge {
    private static String wx_appId = "YOUR_WX_APP_ID";

    public static void initWXAPI(String appId) {
        Log.d("initWXAPI", "initWXAPI = " + appId);
        wx_appId = appId;
    }

    public static String getWXAppId() {
        return wx_appId;
    }

    public static void wechatAuthorization() {
        WXEntryActivity.login();
    }

    public static boolean isWechatInstalled() {
        return WXEntryActivity.isWeChatInstalled();
    }
}
