/*
 * Bridges WeChat login to the game's script. login builds a SendAuth request for the app id
 * WXBridge holds and sends it through a newly made IWXAPI. WeChat later starts this activity, and
 * its onCreate passes the launching intent to the API, which calls onResp. onResp turns the answer
 * into one script call, carrying the code on success and the error code otherwise, and then
 * finishes. isWeChatInstalled and login both use the context SDKWrapper was given, which
 * AppActivity sets in its onCreate.
 */
package com.wshd.game.ttlxc.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.NativeUtils;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.WXBridge;

/**
 * WeChat starts this activity with its answer to a request; the answer is handed to the game.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    /**
     * Made for the app id last given to WXBridge.initWXAPI.
     */
    private static IWXAPI createWXAPI(Context context) {
        // A new API object is made on every call, and the app id is read at that moment, so
        // nothing is cached here between calls.
        return WXAPIFactory.createWXAPI(context, WXBridge.getWXAppId(), true);
    }

    public static boolean isWeChatInstalled() {
        return createWXAPI(SDKWrapper.getInstance().getContext()).isWXAppInstalled();
    }

    public static void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        IWXAPI api = createWXAPI(SDKWrapper.getInstance().getContext());
        // sendReq's result is only logged, so if the send fails the game gets no script call.
        api.registerApp(WXBridge.getWXAppId());
        boolean sent = api.sendReq(req);
        Log.d(TAG, "login: sendReq = " + sent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads WeChat's answer from the intent that started this activity and calls
        // back onReq or onResp on it.
        createWXAPI(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp: errCode = " + resp.errCode);
        // Only an ERR_OK SendAuth answer carries a code. Any other answer type or error code, such
        // as -4 for a refusal, goes to native_onAuthorizationFailed as a bare number.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The code goes between double quotes, so code 0a1B2c3D gives
            // window.wx.native_onAuthorization("0a1B2c3D");
            NativeUtils.evalJavaScriptString("window.wx.native_onAuthorization(\"" + ((SendAuth.Resp) resp).code + "\");");
        } else {
            NativeUtils.evalJavaScriptString("window.wx.native_onAuthorizationFailed(" + resp.errCode + ");");
        }
        // Both branches end here, so the activity closes after every answer.
        finish();
    }
}
