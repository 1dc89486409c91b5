/*
 * Base class for ad-network agents. Subclasses implement loading, showing and checking reward ads
 * per position id, and call the inherited callbacks. Each callback builds a JavaScript call string
 * for the current platform and passes it to NativeUtils.evalJavaScriptString. The platform field
 * picks the script namespace: window.gdt for GDT and window.ks for KUAI_SHOU. Any other value,
 * including the UNKNOWN default, makes every callback return without running script, so a subclass
 * must set it, as GDTAd does in init.
 */
package org.cocos2dx.javascript.ad;

import android.app.Application;

import org.cocos2dx.javascript.NativeUtils;

public abstract class ADAgent {
    public ADAgentPlatform platform = ADAgentPlatform.UNKNOWN;

    public abstract boolean canShowAd(String posId);

    public abstract void destroyRewardAd(String posId);

    public abstract void init(Application app, String appId);

    public abstract void loadAd(String posId, String seatId, String uid, String uuid);

    public abstract boolean showAd(String posId);

    public void onAdClick(String posId) {
        String functionName = "";
        switch (platform) {
            case GDT:
                functionName = "window.gdt.native_onADClick();";
                break;
            case KUAI_SHOU:
                functionName = "window.ks.native_onADClick();";
                break;
            default:
                return;
        }
        NativeUtils.evalJavaScriptString(functionName);
    }

    public void onAdClosed(final String posId) {
        String functionName = "";
        switch (platform) {
            case GDT:
                functionName = "window.gdt.native_onRewardVideoClosed(";
                break;
            case KUAI_SHOU:
                functionName = "window.ks.native_onRewardVideoClosed(";
                break;
            default:
                return;
        }
        // posId is placed into the script without quotes, so posId 123 on GDT yields
        // window.gdt.native_onRewardVideoClosed(123);.
        NativeUtils.evalJavaScriptString(functionName + posId + ");");
    }

    public void onAdError(final String posId, final String errorCode) {
        String functionName = "";
        switch (platform) {
            case GDT:
                functionName = "window.gdt.native_onRewardVideoLoadFailed(";
                break;
            case KUAI_SHOU:
                functionName = "window.ks.native_onRewardVideoLoadFailed(";
                break;
            default:
                return;
        }
        // The error code is appended unquoted after a comma, as in
        // native_onRewardVideoLoadFailed(7,12);.
        NativeUtils.evalJavaScriptString(functionName + posId + "," + errorCode + ");");
    }

    public void onVideoRewarded(final String posId, final String transId, final String ecpm) {
        String functionName = "";
        switch (platform) {
            case GDT:
                functionName = "window.gdt.native_onRewardVideoRewarded(";
                break;
            case KUAI_SHOU:
                functionName = "window.ks.native_onRewardVideoRewarded(";
                break;
            default:
                return;
        }
        // Only transId and ecpm are quoted: posId 7, transId t1 and ecpm 30 on KUAI_SHOU give
        // window.ks.native_onRewardVideoRewarded(7, "t1" , "30");.
        NativeUtils.evalJavaScriptString(functionName + posId + ", \"" + transId + "\" , \"" + ecpm + "\");");
    }
}
