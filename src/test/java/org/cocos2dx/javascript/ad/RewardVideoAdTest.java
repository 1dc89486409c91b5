/*
 * Drives rewarded video ads through ADBridge for both networks; a test picks GDT or KS by calling
 * its init. It then loads, checks, shows and destroys ads by position id and compares the script
 * lines the game received. A load answers at once, and a show plays the ad through, grants the
 * reward and closes. So each call's effects can be checked as soon as it returns.
 */
package org.cocos2dx.javascript.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.EngineLog;
import org.cocos2dx.javascript.ad.gdt.GDTAd;
import org.cocos2dx.javascript.ad.kuaishou.KSAd;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The ad maps are static and outlive a test, so each test uses position ids of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

    @Before
    public void startApp() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Loads, shows and checks what the game on window.[game] was handed.
     */
    private void assertAdPlaysThrough(String game, String posId, String transId, String ecpm) {
        ADBridge.loadAd(posId, "seat", "user", "uuid");
        assertTrue(ADBridge.canShowAd(posId));

        assertTrue(ADBridge.showAd(posId));
        List<String> lines = EngineLog.lines();
        assertEquals(2, lines.size());
        // The reward line carries the unquoted position id, then transId and ecpm in quotes.
        // transId is given as a regex: GDT gives a 36-character UUID, KS 32 hex digits.
        assertTrue(lines.get(0), lines.get(0).matches("window\\." + game
                + "\\.native_onRewardVideoRewarded\\(" + posId + ", \"" + transId + "\" , \"" + ecpm + "\"\\);"));
        assertEquals("window." + game + ".native_onRewardVideoClosed(" + posId + ");", lines.get(1));
        // A shown ad cannot be shown again, so canShowAd and showAd both turn false.
        assertFalse(ADBridge.canShowAd(posId));
        assertFalse(ADBridge.showAd(posId));
    }

    @Test
    public void gdtAdIsLoadedShownRewardedAndClosed() {
        ADBridge.initGDTSDK("1110000001");
        // A loaded GDT ad reports ecpm level 2.
        assertAdPlaysThrough("gdt", "2001", "[-0-9a-f]{36}", "2");
    }

    @Test
    public void ksAdIsLoadedShownRewardedAndClosed() {
        ADBridge.initKSSDK("90001");
        // A loaded KS ad reports eCPM 300.
        assertAdPlaysThrough("ks", "3001", "[0-9a-f]{32}", "300");
    }

    @Test
    public void loadWithNonNumericPositionIdFails() {
        ADBridge.initGDTSDK("1110000001");
        // GDT keeps the given id in its failure line and reports 4001 for a non-numeric id.
        ADBridge.loadAd("gdt-pos", "seat", "user", "uuid");
        assertFalse(ADBridge.canShowAd("gdt-pos"));
        ADBridge.initKSSDK("90001");
        ADBridge.loadAd("ks-pos", "seat", "user", "uuid");
        assertFalse(ADBridge.canShowAd("ks-pos"));

        // KS parses the id first, and a non-numeric one is requested as 0.
        assertEquals(Arrays.asList(
                "window.gdt.native_onRewardVideoLoadFailed(gdt-pos,4001);",
                "window.ks.native_onRewardVideoLoadFailed(0,40003);"), EngineLog.lines());
    }

    @Test
    public void canShowAdOnlyAfterALoad() {
        ADBridge.initGDTSDK("1110000001");
        // No load has been made for these ids, so both calls refuse without telling the game
        // anything.
        assertFalse(ADBridge.canShowAd("2002"));
        assertFalse(ADBridge.showAd("2002"));
        ADBridge.initKSSDK("90001");
        assertFalse(ADBridge.canShowAd("3002"));
        assertFalse(ADBridge.showAd("3002"));
        assertTrue(EngineLog.lines().isEmpty());
    }

    @Test
    public void ksKeepsALoadedAdInsteadOfRequestingAgain() {
        ADBridge.initKSSDK("90001");
        ADBridge.loadAd("3003", "seat", "user", "uuid");
        // The second load finds the ad already loaded and sends no request, so the KS log shows
        // onRequestResult only once.
        ADBridge.loadAd("3003", "seat", "user", "uuid");

        int requests = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KSAd_Log")) {
            if (item.msg.startsWith("onRequestResult")) {
                requests++;
            }
        }
        assertEquals(1, requests);
        assertTrue(ADBridge.canShowAd("3003"));
    }

    @Test
    public void valueQueriesAnswerFromTheLoadedAd() {
        ADBridge.initGDTSDK("1110000001");
        GDTAd gdt = (GDTAd) ADBridge.getInstance().mADAgent;
        // Before any load, GDT answers an empty ECPM level and zero for both durations.
        assertEquals("", gdt.getECPMLevel("2004"));
        assertEquals(0, gdt.getAdExpireDuration("2004"));
        assertEquals(0, gdt.getVideoDuration("2004"));
        ADBridge.loadAd("2004", "seat", "user", "uuid");
        assertEquals("2", gdt.getECPMLevel("2004"));
        // 30 * 60 * 1000 is 1800000 ms, half an hour, and the video lasts 15.
        assertEquals(30 * 60 * 1000, gdt.getAdExpireDuration("2004"));
        assertEquals(15, gdt.getVideoDuration("2004"));
        // Destroying drops the GDT ad, so its ECPM level is empty again.
        ADBridge.destroyRewardAd("2004");
        assertEquals("", gdt.getECPMLevel("2004"));

        ADBridge.initKSSDK("90001");
        assertEquals("", KSAd.getECPMLevel(3004));
        ADBridge.loadAd("3004", "seat", "user", "uuid");
        assertEquals("300", KSAd.getECPMLevel(3004));
        ADBridge.destroyRewardAd("3004");
        // After destroy, KS answers "0" instead of the "" of a never-loaded id. canShowAd stays
        // false until the next load.
        assertEquals("0", KSAd.getECPMLevel(3004));
        assertFalse(ADBridge.canShowAd("3004"));
        ADBridge.loadAd("3004", "seat", "user", "uuid");
        assertTrue(ADBridge.canShowAd("3004"));
    }
}
