/*
 * Static facade that routes the game's ad calls to the active ADAgent, held by one lazily created
 * singleton. initGDTSDK or initKSSDK builds a new agent, stores it and initialises it with the
 * application; a later init call replaces the previous agent. Until an agent is set, canShowAd and
 * showAd return false, and loadAd and destroyRewardAd do nothing.
 */
package org.cocos2dx.javascript.ad;

import org.cocos2dx.javascript.TTApplication;
import org.cocos2dx.javascript.ad.gdt.GDTAd;
import org.cocos2dx.javascript.ad.kuaishou.KSAd;

public class ADBridge {
    private static ADBridge _instance = null;

    private ADBridge() {}

    public static ADBridge getInstance() {
        if (_instance == null) {
            _instance = new ADBridge();
        }
        return _instance;
    }

    ADAgent mADAgent;

    public static void initGDTSDK(String adAppid) {
        getInstance().initAgent(new GDTAd(), adAppid);
    }

    public static void initKSSDK(String adAppid) {
        getInstance().initAgent(new KSAd(), adAppid);
    }

    /**
     * Replaces any earlier agent; the new one is stored before its init runs and receives the
     * static TTApplication.action as its Application.
     */
    public void initAgent(ADAgent agent, String adAppid) {
        mADAgent = agent;
        mADAgent.init(TTApplication.action, adAppid);
    }

    public static boolean canShowAd(String posId) {
        if (getInstance().mADAgent == null) {
            return false;
        }
        return getInstance().mADAgent.canShowAd(posId);
    }

    public static void destroyRewardAd(String posId) {
        if (getInstance().mADAgent == null) {
            return;
        }
        getInstance().mADAgent.destroyRewardAd(posId);
    }

    public static void loadAd(String posId, String seatId, String uid, String uuid) {
        if (getInstance().mADAgent == null) {
            return;
        }
        getInstance().mADAgent.loadAd(posId, seatId, uid, uuid);
    }

    public static boolean showAd(String posId) {
        if (getInstance().mADAgent == null) {
            return false;
        }
        return getInstance().mADAgent.showAd(posId);
    }
}
