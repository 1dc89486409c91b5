// Stand-in for the KS ad SDK's load manager: a request fails unless KsAdSDK.init has run and the
// position id is positive; otherwise it answers at once with one rewarded video ad, or with as
// many feed ads as the scene asks for.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    private static final int ERROR_CODE = 40003;

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    private static String refusal(KsScene scene) {
        if (KsAdSDK.config == null) {
            return "SDK not initialised";
        }
        if (scene.posId <= 0) {
            return "invalid position id: " + scene.posId;
        }
        return null;
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        String refusal = refusal(scene);
        if (refusal != null) {
            listener.onError(ERROR_CODE, refusal);
            return;
        }
        List<KsFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < scene.adNum; i++) {
            ads.add(new KsFeedAd());
        }
        listener.onFeedAdLoad(ads);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        String refusal = refusal(scene);
        if (refusal != null) {
            listener.onError(ERROR_CODE, refusal);
            return;
        }
        listener.onRequestResult(1);
        listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
    }
}
