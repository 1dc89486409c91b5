/*
 * Checks start-up: TTApplication stores itself in action when the application is created. The
 * package's launch intent names AppActivity, and starting AppActivity from that intent makes it
 * the context SDKWrapper hands out.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherActivityStartsAndIsTheSdkContext() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, TTApplication.action);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.wshd.game.ttlxc");
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        assertSame(activity, SDKWrapper.getInstance().getContext());
    }
}
