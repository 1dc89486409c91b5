/*
 * Checks the WeChat login path under Robolectric. Each test starts AppActivity and gives WXBridge
 * an app id, then either feeds an answer to WXEntryActivity or calls the bridge. It then compares
 * the script lines the game received, as read through EngineLog.
 */
package com.wshd.game.ttlxc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.EngineLog;
import org.cocos2dx.javascript.WXBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXLoginTest {

    @Before
    public void startApp() {
        Robolectric.buildActivity(AppActivity.class).setup();
        WXBridge.initWXAPI("wx5c1e8f0a2b3d4e6f");
    }

    /**
     * WeChat starts the entry activity with its answer and calls it back as the event handler.
     */
    private List<String> answer(int errCode, String code) {
        // A fresh entry activity per answer. onResp is called directly, as handleIntent would call
        // it after WeChat started the activity.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        activity.onResp(resp);
        // onResp must finish the activity whatever the answer.
        assertTrue(activity.isFinishing());
        return EngineLog.lines();
    }

    @Test
    public void grantedAuthorizationHandsTheCodeToTheGame() {
        assertEquals(Collections.singletonList("window.wx.native_onAuthorization(\"0a1B2c3D\");"),
                answer(BaseResp.ErrCode.ERR_OK, "0a1B2c3D"));
    }

    @Test
    public void refusedAuthorizationHandsTheErrorCodeToTheGame() {
        // ERR_AUTH_DENIED is -4, and it reaches the game as an unquoted number.
        assertEquals(Collections.singletonList("window.wx.native_onAuthorizationFailed(-4);"),
                answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
    }

    @Test
    public void weChatIsNotInstalledHere() {
        // isWechatInstalled reports false here, and the authorization call then sends no script to
        // the game.
        assertFalse(WXBridge.isWechatInstalled());
        WXBridge.wechatAuthorization();
        assertTrue(EngineLog.lines().isEmpty());
    }
}
