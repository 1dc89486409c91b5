// Stand-in for the GDT ad SDK's rewarded video ad. A load fails unless GDTAdSdk.init has run and
// the position id is a number; a loaded ad is valid until it is shown or its expiry passes, and a
// show plays the whole ad through at once, with a reward under a fresh transId.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    private static final long EXPIRE_MILLIS = 30 * 60 * 1000;
    private static final String ECPM_LEVEL = "2";
    private static final int VIDEO_DURATION = 15;

    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean showed;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        if (GDTAdSdk.appId == null) {
            listener.onError(new AdError(2003, "SDK not initialised"));
            return;
        }
        try {
            Long.parseLong(posId);
        } catch (NumberFormatException e) {
            listener.onError(new AdError(4001, "invalid position id: " + posId));
            return;
        }
        loaded = true;
        showed = false;
        expireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_MILLIS;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public VideoAdValidity checkValidity() {
        if (!loaded) {
            return VideoAdValidity.NONE_CACHE;
        }
        if (showed) {
            return VideoAdValidity.SHOWED;
        }
        if (SystemClock.elapsedRealtime() > expireTimestamp) {
            return VideoAdValidity.OVERDUE;
        }
        return VideoAdValidity.VALID;
    }

    public void showAD(Activity activity) {
        showed = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", UUID.randomUUID().toString());
        listener.onReward(reward);
        listener.onADClose();
    }

    public String getECPMLevel() {
        return loaded ? ECPM_LEVEL : null;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public int getVideoDuration() {
        return loaded ? VIDEO_DURATION : 0;
    }
}
