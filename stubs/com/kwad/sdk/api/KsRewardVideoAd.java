// Stand-in for the KS ad SDK's rewarded video ad: enabled until shown; a show plays the whole ad
// through at once and grants the reward.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {
    private static final int ECPM = 300;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    private boolean enabled = true;
    private RewardAdInteractionListener listener;

    public boolean isAdEnable() {
        return enabled;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, Object videoPlayConfig) {
        enabled = false;
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
        listener.onRewardVerify();
        listener.onPageDismiss();
    }

    public int getECPM() {
        return ECPM;
    }
}
