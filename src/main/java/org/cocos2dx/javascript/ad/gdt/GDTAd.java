/*
 * Reward-video agent for the GDT SDK that keeps one RewardVideoAD per position id in a static map.
 * loadAd creates the ad on first use, with a listener and server-side verification options, then
 * asks it to load. canShowAd and showAd check the ad's validity before playing, and
 * destroyRewardAd drops it from the map. The listener relays reward, click, close and error events
 * to the inherited ADAgent callbacks. init must run first, because it initialises the SDK and sets
 * the platform those callbacks depend on.
 */
package org.cocos2dx.javascript.ad.gdt;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.ad.ADAgent;
import org.cocos2dx.javascript.ad.ADAgentPlatform;
import org.json.JSONObject;

public class GDTAd extends ADAgent {
    /**
     * Static, so entries outlive any single GDTAd; a new agent made by ADBridge.initGDTSDK still
     * sees ads loaded by the old one.
     */
    private static final HashMap<String, RewardVideoAD> expressRewardVideoADMap = new HashMap<>();
    private static String TAG = "GDTAd_Log";

    public GDTAd() {
    }

    @Override
    public void init(Application app, String appid) {
        // Without GDT here, the inherited callbacks would send nothing to script.
        platform = ADAgentPlatform.GDT;
        Log.d(TAG, "initSdk: --------------------");
        //初始化 SDK
        GDTAdSdk.init(app, appid);
        GlobalSetting.setChannel(3);
    }

    /**
     * Builds the ad bound to posId but does not load it. The listener closes over posId and looks
     * the ad back up in the map, so it relies on loadAd having stored it there.
     */
    private RewardVideoAD createExpressRewardVideoAd(final String posId, String seatId, String uid, String uuid) {
        //创建激励视频广告
        SDKWrapper sdkWrapper = SDKWrapper.getInstance();

        final RewardVideoAD rewardVideoAD = new RewardVideoAD(sdkWrapper.getContext(), posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.i(TAG, "onAdLoaded: " + posId);
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "onVideoCached: " + posId);
                final RewardVideoAD rewardVideoAD = expressRewardVideoADMap.get(posId);
                String ecpm = rewardVideoAD.getECPMLevel();
            }

            @Override
            public void onADShow() {
                final RewardVideoAD rewardVideoAD = expressRewardVideoADMap.get(posId);
                String ecpm = rewardVideoAD.getECPMLevel();
                Log.i(TAG, "onShow: " + posId + ",ecpm =" + ecpm);
            }

            @Override
            public void onADExpose() {
                Log.i(TAG, "onExpose: " + posId);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // 获取交易ID
                String transId = (String) map.get("transId");
                // The ECPM level read here goes to script as a quoted string alongside transId
                // through onVideoRewarded.
                RewardVideoAD rewardVideoAD = expressRewardVideoADMap.get(posId);
                // 获取预估ecpm
                String ecpm = rewardVideoAD.getECPMLevel();
                Log.i(TAG, "onReward , posId : " + posId + " transId：" + transId + ",ecpm =" + ecpm);
                onVideoRewarded(posId, transId, ecpm);
            }

            @Override
            public void onADClick() {
                Log.i(TAG, "onClick: " + posId);
                onAdClick(posId);
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete: " + posId);
            }

            @Override
            public void onADClose() {
                Log.i(TAG, "onClose: " + posId);
                onAdClosed(posId);
            }


            @Override
            public void onError(AdError adError) {
                Log.d(TAG, "onError: " + posId);
                Log.d(TAG, "onError: code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                // The error code is turned into a string and reported to script as a load failure
                // for this posId, whatever stage raised it.
                onAdError(posId, "" + adError.getErrorCode());
            }
        });

        // Stays empty if building the JSON fails; otherwise it becomes an object with seatId and
        // uuid, for example {"seatId":"s1","uuid":"u1"} for seatId s1 and uuid u1.
        String customData = "";
        try {
            JSONObject object = new JSONObject();
            object.put("seatId", seatId);
            object.put("uuid", uuid);
            customData = object.toString();
        } catch (Exception e) {
            Log.i(TAG, e.getLocalizedMessage());
        }
        Log.i(TAG, "加载广告 uid:" + uid + "  seatId:" + seatId + "  uuid:" + uuid + " customData :" + customData);
        // These options attach uid and the JSON custom data to reward verification, and they are
        // fixed once the ad is created.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                //也可以设置其他额外字段（会回传给服务端），不设置的话可以不调用customData这个方法
                .setCustomData(customData)
                //设置UserId字段（会回传给服务端），不设置的话可以不调用setUserId
                .setUserId(uid).build();
        rewardVideoAD.setServerSideVerificationOptions(options);

        return rewardVideoAD;
    }

    @Override
    public void loadAd(final String posId, final String seatId, final String uid, String uuid) {
        // An ad already VALID for this posId is kept, so a repeat load call does not replace a
        // ready ad.
        if (canShowAd(posId)) {
            Log.i(TAG,"广告加载完成可以播放了,不需要重新加载,posId:"+posId);
            return;
        }

        Log.i(TAG, "Load Ad for pos: " + posId);
        // The ad object is created only once per posId and later loads reuse it. The seatId, uid
        // and uuid from the first call therefore stay in its verification options until
        // destroyRewardAd removes the entry.
        if (!expressRewardVideoADMap.containsKey(posId)) {
            expressRewardVideoADMap.put(posId, createExpressRewardVideoAd(posId, seatId, uid, uuid));
        }
        final RewardVideoAD rewardVideoAD = expressRewardVideoADMap.get(posId);
        rewardVideoAD.loadAD();
    }

    @Override
    public boolean canShowAd(String posId) {
        if (expressRewardVideoADMap.containsKey(posId)) {
            VideoAdValidity validity = expressRewardVideoADMap.get(posId).checkValidity();
            // Only VALID counts as showable; every other validity value falls through to false.
            switch (validity) {
                case VALID:
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean showAd(String posId) {
        Log.i(TAG, "Show Ad: " + posId);
        if (expressRewardVideoADMap.containsKey(posId)) {
            final RewardVideoAD rewardVideoAD = expressRewardVideoADMap.get(posId);
            VideoAdValidity validity = rewardVideoAD.checkValidity();
            // SHOWED, OVERDUE and NONE_CACHE only log and fall through to false, as does any other
            // value; only VALID plays the ad and returns true.
            switch (validity) {
                case SHOWED:
                    Log.i(TAG, "广告已经展示过了！");
                    break;
                case OVERDUE:
                    Log.i(TAG, "广告已经过期！");
                    break;
                case NONE_CACHE:
                    Log.i(TAG, "广告素材未缓存成功！");
                    break;
                case VALID:
                    // The cast requires SDKWrapper's context to be an Activity; otherwise it
                    // throws ClassCastException.
                    Activity activity = (Activity) SDKWrapper.getInstance().getContext();
                    rewardVideoAD.showAD(activity);
                    return true;
            }
        }
        return false;
    }

    @Override
    public void destroyRewardAd(String posId) {
        if (expressRewardVideoADMap.containsKey(posId)) {
            // Only the map entry is removed; the next loadAd for this posId creates a fresh ad
            // with new verification options.
            expressRewardVideoADMap.remove(posId);

        }
    }

    public void setVolumeOn(boolean isVolumeOn) {
    }

    /**
     * Returns an empty string when posId is unknown, its entry is null or the SDK gives a null
     * level, so callers never receive null.
     */
    public String getECPMLevel(String posId) {
        String ecpm = "";
        if (expressRewardVideoADMap.containsKey(posId)) {
            final RewardVideoAD rewardVideoAD = expressRewardVideoADMap.get(posId);
            if (rewardVideoAD != null) {
                ecpm = rewardVideoAD.getECPMLevel();
                if (ecpm == null) {
                    ecpm = "";
                }
            }
        }
        Log.i(TAG,"获取ecpm : "+ecpm);
        return ecpm;
    }

    /**
     * Example: an expire timestamp of 125000 with elapsedRealtime at 100000 gives 25000 ms left. A
     * timestamp already passed gives a negative value, and an unknown posId gives 0.
     */
    public int getAdExpireDuration(String posId) {
        int adDuration = 0;
        if (expressRewardVideoADMap.containsKey(posId)) {
            final RewardVideoAD rewardVideoAD = expressRewardVideoADMap.get(posId);
            long expireTimestamp = rewardVideoAD.getExpireTimestamp();
            Log.i(TAG, "激励视频过期时间戳：" + expireTimestamp);
            // The timestamp is on the elapsedRealtime clock; the game gets the milliseconds left.
            adDuration = (int) (expireTimestamp - SystemClock.elapsedRealtime());
        }
        return adDuration;
    }

    /**
     * Returns 0 for an unknown posId, otherwise the duration the SDK reports for the ad's video.
     */
    public int getVideoDuration(String posId) {
        int videoDuration = 0;
        if (expressRewardVideoADMap.containsKey(posId)) {
            videoDuration = expressRewardVideoADMap.get(posId).getVideoDuration();
        }
        Log.i(TAG, "获取广告时长：" + videoDuration);
        return videoDuration;
    }
}
