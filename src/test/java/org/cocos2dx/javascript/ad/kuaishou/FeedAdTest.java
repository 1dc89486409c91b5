/*
 * Exercises KSAd's feed ads under Robolectric after AppActivity starts and KS is initialised.
 * Tests preload, show, hide and destroy ads by key, then inspect the strip KSAd puts under the
 * layout tagged ks_feed_ad_layout_tag in the content view. They also check the script lines the
 * game received. onNativeAdLoaded appears once per load and onNativeAdClick once per click on the
 * ad view.
 */
package org.cocos2dx.javascript.ad.kuaishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.EngineLog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed ads are kept in a static map that outlives a test, so each test uses keys of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {
    private AppActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        KSAd.initSDK("90001");
    }

    /**
     * The strip is the first child of the tagged layout, looked up afresh on each call.
     */
    private ViewGroup strip() {
        ViewGroup layout = activity.findViewById(android.R.id.content).findViewWithTag("ks_feed_ad_layout_tag");
        return (ViewGroup) layout.getChildAt(0);
    }

    @Test
    public void shownAdFillsTheStripAtTheBottom() {
        KSAd.preLoadFeedAd("4001");
        assertTrue(KSAd.checkFeedAdReady("4001"));
        KSAd.showFeedAd("4001");

        ViewGroup strip = strip();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(1, strip.getChildCount());
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // The height is 106 on a 375-wide design, scaled to the screen width. A 480-pixel-wide
        // display gives (int)(106 * 480 / 375) = 135.
        assertEquals((int) (106f * size.x / 375), strip.getLayoutParams().height);
        strip.getChildAt(0).performClick();
        assertEquals(Arrays.asList("window.ks.onNativeAdLoaded(4001);", "window.ks.onNativeAdClick(4001);"),
                EngineLog.lines());
    }

    @Test
    public void hideKeepsTheAdUnlessItWasClicked() {
        // Showing without a preload still puts an ad in the strip.
        KSAd.showFeedAd("4002");
        View first = strip().getChildAt(0);
        // Hiding an unclicked ad only sets the strip to GONE, and the next show reuses the same
        // view.
        KSAd.hideFeedAd("4002");
        assertEquals(View.GONE, strip().getVisibility());
        KSAd.showFeedAd("4002");
        assertSame(first, strip().getChildAt(0));

        first.performClick();
        // Once the ad is clicked, hide removes its view and the next show puts in a different one.
        KSAd.hideFeedAd("4002");
        assertEquals(0, strip().getChildCount());
        KSAd.showFeedAd("4002");
        assertNotSame(first, strip().getChildAt(0));
        assertEquals(View.VISIBLE, strip().getVisibility());
    }

    @Test
    public void destroyTakesTheNextCachedAdAndLoadsWhenNoneIsLeft() {
        KSAd.preLoadFeedAd("4003");
        KSAd.showFeedAd("4003");
        View first = strip().getChildAt(0);
        // After destroy, another cached ad is ready without a second load line, so the preload
        // fetched more than one ad.
        KSAd.destroyFeedAd("4003");
        assertEquals(0, strip().getChildCount());
        assertTrue(KSAd.checkFeedAdReady("4003"));

        KSAd.showFeedAd("4003");
        assertNotSame(first, strip().getChildAt(0));
        assertEquals(Collections.singletonList("window.ks.onNativeAdLoaded(4003);"), EngineLog.lines());
        // With the cache now empty, destroy loads again. That adds a second onNativeAdLoaded line
        // and leaves an ad ready.
        KSAd.destroyFeedAd("4003");
        assertEquals(0, strip().getChildCount());
        assertEquals(2, EngineLog.lines().size());
        assertTrue(KSAd.checkFeedAdReady("4003"));
    }

    @Test
    public void badKeysLoadNothing() {
        // A non-numeric key neither loads nor shows, and it sends nothing to the game.
        KSAd.preLoadFeedAd("not-a-number");
        KSAd.showFeedAd("not-a-number");
        assertFalse(KSAd.checkFeedAdReady("not-a-number"));
        // Key 0 is requested and refused, and this is the only failure line the game receives.
        KSAd.preLoadFeedAd("0");
        assertFalse(KSAd.checkFeedAdReady("0"));

        assertEquals(Collections.singletonList("window.ks.onNativeAdLoadFail(0);"), EngineLog.lines());
    }
}
