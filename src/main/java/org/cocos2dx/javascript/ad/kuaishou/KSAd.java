/*
 * Connects the game's script layer to the Kuaishou ad SDK for two ad kinds: feed ads drawn in an
 * overlay at the bottom of the activity's content view, and rewarded videos. Each ad position gets
 * a lazily created entity kept in a static map keyed by the ad key. The static feed methods set a
 * shouldShow flag and delegate to FeedAdEntity, which reports loads, clicks and closes back to
 * script through evalJavaScriptString. The ADAgent overrides delegate to RewardVideoAdEntity,
 * which tracks an AdStatus and reports errors, clicks, closes and rewards to its owning agent. All
 * overlay view changes are posted to the UI thread with runOnUiThread.
 */
package org.cocos2dx.javascript.ad.kuaishou;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.javascript.NativeUtils;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.ad.ADAgent;
import org.cocos2dx.javascript.ad.ADAgentPlatform;
import org.cocos2dx.javascript.ad.AdStatus;

public class KSAd extends ADAgent {

    /**
     * Tag used to find the one overlay container again, so repeated shows reuse it instead of
     * stacking new layouts on the content view.
     */
    private static final String KS_FEED_AD_TAG = "ks_feed_ad_layout_tag";
    private static final String TAG = "KSAd_Log";

    /**
     * Keyed by the cpAdId string passed to loadAd; entries are never removed, destroy only drops
     * the loaded ad. getECPMLevel looks up with String.valueOf(posId), so key "123" matches posId
     * 123 but a key such as "0123" would not be found.
     */
    private static final HashMap<String, RewardVideoAdEntity> expressRewardVideoADMap = new HashMap<>();
    private static final HashMap<String, FeedAdEntity> expressFeedAdMap = new HashMap<>();

    /**
     * 检查是否有广告
     */
    public static boolean checkFeedAdReady(String adKey) {
        Log.d(TAG, "checkFeedAdReady " + adKey);
        // getFeedAdEntity creates an entity when none exists, so checking an unknown key registers
        // it and returns false.
        return getFeedAdEntity(adKey).hasAd();
    }

    public static void destroyFeedAd(String adKey) {
        Log.d(TAG, "destroyFeedAd " + adKey);
        FeedAdEntity adEntity = getFeedAdEntity(adKey);
        // shouldShow is cleared before destroyAd, because destroyAd may start a load whose
        // completion callback would otherwise show the next ad.
        adEntity.shouldShow = false;
        adEntity.destroyAd();
    }

    /**
     * Returns an empty string when no reward entity exists for the position, and "0" when the
     * entity exists but holds no loaded ad, since getEcpm falls back to 0.
     */
    public static String getECPMLevel(long posId) {
        String ecpmLevel = "";

        RewardVideoAdEntity entity = expressRewardVideoADMap.get(String.valueOf(posId));
        if (entity != null) {
            ecpmLevel = String.valueOf(entity.getEcpm());
        }
        Log.i(TAG, "获取ecpm : " + ecpmLevel);
        return ecpmLevel;
    }

    private static FeedAdEntity getFeedAdEntity(String adKey) {
        FeedAdEntity feedAdEntity = expressFeedAdMap.get(adKey);
        if (feedAdEntity == null) {
            feedAdEntity = new FeedAdEntity(adKey);
            expressFeedAdMap.put(adKey, feedAdEntity);
        }
        return feedAdEntity;
    }

    /**
     * On the first call this builds a full-size outer FrameLayout carrying the tag, with an inner
     * FrameLayout 100 px tall anchored to the bottom end. Later calls find the outer layout by tag
     * and return its first child. showFeedAdView later replaces the inner height.
     */
    private static FrameLayout getFeedAdViewContainer(Activity activity) {
        FrameLayout feedAdViewChild;
        ViewGroup androidRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View layoutAdView = androidRootView.findViewWithTag(KS_FEED_AD_TAG);
        if (layoutAdView == null) {
            FrameLayout feedAdViewGroup = new FrameLayout(activity);
            feedAdViewGroup.setTag(KS_FEED_AD_TAG);
            FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            adViewLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            androidRootView.addView(feedAdViewGroup, adViewLayoutParams);

            feedAdViewChild = new FrameLayout(activity);
            adViewLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    100
            );
            adViewLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            feedAdViewGroup.addView(feedAdViewChild, adViewLayoutParams);
        } else {
            // Relies on the outer container holding the inner layout at index 0, as built in the
            // branch above.
            feedAdViewChild = (FrameLayout) (((FrameLayout) layoutAdView).getChildAt(0));
        }
        return feedAdViewChild;
    }

    /**
     * 隐藏广告
     */
    public static void hideFeedAd(String adKey) {
        Log.d(TAG, "hideFeedAd " + adKey);
        FeedAdEntity adEntity = getFeedAdEntity(adKey);
        adEntity.shouldShow = false;
        adEntity.hideAd();
    }

    /**
     * Only the inner container is hidden; the ad view stays attached, so a later showFeedAdView
     * only needs to make it visible again.
     */
    private static void hideFeedAdView() {
        final Activity activity = (Activity) SDKWrapper.getInstance().getContext();
        // Posted to the UI thread because Android views may only be changed there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout adContainer = getFeedAdViewContainer(activity);
                adContainer.setVisibility(View.GONE);
            }
        });
    }


    /**
     * sdk 初始化
     */
    public static void initSDK(String appId) {
        final SdkConfig sdkConfig = new SdkConfig.Builder()
                .appId(appId)
                .appName("")
                .showNotification(true)
                .debug(true)
                .build();
        KsAdSDK.init(SDKWrapper.getInstance().getContext(), sdkConfig);
    }

    /**
     * 预加载
     */
    public static void preLoadFeedAd(String adKey) {
        Log.d(TAG, "preLoadFeedAd " + adKey);
        getFeedAdEntity(adKey).loadAd();
    }

    /**
     * Emptying the container makes the next showFeedAdView build a fresh view from whichever ad is
     * current.
     */
    private static void removeFeedAdView() {
        Activity activity = (Activity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout adContainer = getFeedAdViewContainer(activity);
                adContainer.removeAllViews();
            }
        });
    }

    /**
     * 展示广告
     */
    public static void showFeedAd(String adKey) {
        Log.d(TAG, "showFeedAd " + adKey);
        FeedAdEntity adEntity = getFeedAdEntity(adKey);
        adEntity.shouldShow = true;
        adEntity.showAd();
    }

    /**
     * When the container already has a child, this only makes it visible, so showing after a hide
     * does not add a second view.
     */
    private static void showFeedAdView(final KsFeedAd ksFeedAd) {
        final Activity activity = (Activity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout adContainer = getFeedAdViewContainer(activity);
                adContainer.setVisibility(View.VISIBLE);

                if (adContainer.getChildCount() == 0) {
                    View adView = ksFeedAd.getFeedView(SDKWrapper.getInstance().getContext());
                    // When getFeedView returns null the container stays visible but empty, and the
                    // next show will try again because the child count is still zero.
                    if (adView == null) {
                        Log.e(TAG, "run: 广告非模版类型为空");
                    } else {
                        FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        adViewLayoutParams.gravity = Gravity.START | Gravity.TOP;
                        adContainer.addView(adView, adViewLayoutParams);

                        FrameLayout.LayoutParams adContainerParams = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
                        Point point = new Point();
                        activity.getWindowManager().getDefaultDisplay().getSize(point);
                        // The container height is the screen width scaled by 106/375. For example,
                        // a width of 1080 px gives 1.0f * 106 * 1080 / 375 = 305.28, truncated to
                        // 305 px.
                        adContainerParams.height = (int) (1.0f * 106 * point.x / 375);

                        adContainer.setLayoutParams(adContainerParams);
                    }
                }
            }
        });
    }

    @Override
    public boolean canShowAd(String adKey) {
        RewardVideoAdEntity adEntity = expressRewardVideoADMap.get(adKey);
        if (adEntity != null) {
            return adEntity.isReady();
        }
        return false;
    }

    @Override
    public void destroyRewardAd(String adKey) {
        RewardVideoAdEntity adEntity = expressRewardVideoADMap.get(adKey);
        if (adEntity != null) {
            adEntity.destroy();
        }
    }

    @Override
    public void init(Application app, String appId) {
        platform = ADAgentPlatform.KUAI_SHOU;
        KsAdSDK.init(
                app,
                new SdkConfig.Builder()
                        .appId(appId)
                        .appName("")
                        .showNotification(true)
                        .debug(true)
                        .build()
        );
        Log.d(TAG, "ksSdk_init: ");
    }

    @Override
    public void loadAd(String cpAdId, String usageType, String thirdUserId, String cpExtraInformation) {
        //1,已经成功加载,返回
        if (canShowAd(cpAdId)) {
            Log.i(TAG, "广告加载完成可以播放了,不需要重新加载,posId:" + cpAdId);
            return;
        }

        Log.i(TAG, "Load Ad for pos: " + cpAdId);
        RewardVideoAdEntity adEntity = expressRewardVideoADMap.get(cpAdId);
        if (adEntity == null) {
            adEntity = new RewardVideoAdEntity(cpAdId, usageType, thirdUserId, cpExtraInformation, this);
            expressRewardVideoADMap.put(cpAdId, adEntity);
        }
        // Repeats are filtered again inside loadAd, which returns early while a load is in flight
        // or an ad is loaded or showing.
        adEntity.loadAd();
    }

    @Override
    public boolean showAd(String cpAdId) {
        Log.i(TAG, "Show Ad: " + cpAdId);
        RewardVideoAdEntity adEntity = expressRewardVideoADMap.get(cpAdId);
        if (adEntity != null) {
            // Returns false both for an unknown key and for an entity without a valid ad.
            return adEntity.showAd();
        }
        return false;
    }

    /**
     * Holds the queue of loaded feed ads for one position, the ad currently on screen, and flags
     * that link a finished load to a pending show request.
     */
    static class FeedAdEntity {
        private final List<KsFeedAd> feedAds = new ArrayList<>();
        /**
         * Guards against a second request while one is in flight; every callback path resets it.
         */
        private boolean loading = false;
        public boolean shouldShow;
        private KsFeedAd currentFeedAd;
        /**
         * Set by the click callback; the next showAd or hideAd then discards the clicked ad so it
         * is not shown again.
         */
        private boolean adClicked;
        /**
         * Stays null when the key is not numeric; loadAd then logs and refuses to request.
         */
        private Long posId;

        public FeedAdEntity(String adKey) {
            try {
                posId = Long.parseLong(adKey);
            } catch (NumberFormatException e) {
                Log.e(TAG, "广告位id必须是数字类型");
            }
        }

        public void loadAd() {
            if (loading) return;
            // A request is made only when the queue is empty, so preloading while ads remain does
            // nothing.
            if (feedAds.isEmpty()) {
                if (posId == null) {
                    Log.e(TAG, "广告位id必须是数字类型");
                    return;
                }
                Log.d(TAG, "start load feed ad: " + posId);
                loading = true;
                //条目广告位
                KsScene scene = new KsScene.Builder(posId)
                        .adNum(2).build();
                KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e(TAG, "loadConfigFeedAd onError(). code:" + code + " msg:" + msg);
                        // Loading is reset before notifying script so that a retry from the
                        // failure handler is not blocked.
                        loading = false;
                        NativeUtils.evalJavaScriptString("window.ks.onNativeAdLoadFail(" +
                                posId + ");");
                    }

                    @Override
                    public void onFeedAdLoad(List<KsFeedAd> adList) {
                        if (adList == null || adList.isEmpty()) {
                            Log.w(TAG, "loadConfigFeedAd onFeedAdLoad. ad length: 0");
                            loading = false;
                            NativeUtils.evalJavaScriptString("window.ks.onNativeAdLoadFail(" +
                                    posId + ");");
                            return;
                        }
                        NativeUtils.evalJavaScriptString("window.ks.onNativeAdLoaded(" +
                                posId + ");");
                        for (KsFeedAd feedAd : adList) {
                            if (feedAd == null) continue;
                            feedAds.add(feedAd);
                        }
                        Log.d(TAG, "loadConfigFeedAd onFeedAdLoad. ad length:" + feedAds.size());
                        loading = false;

                        // A showFeedAd that arrived with an empty queue triggered this load and
                        // returned; displaying happens here once ads arrive, unless hide or
                        // destroy cleared shouldShow meanwhile.
                        if (shouldShow) {
                            showAd();
                        }
                    }
                });
            }
        }

        /**
         * After a click, the clicked ad is destroyed first (view removed, ad dropped, reload if
         * the queue emptied) and the next queued ad is shown. Without a click and with an empty
         * queue, this starts a load and returns; the load callback calls back here if shouldShow
         * is still set.
         */
        public void showAd() {
            if (adClicked) {
                adClicked = false;
                destroyAd();
            } else {
                if (feedAds.isEmpty()) {
                    loadAd();
                    return;
                }
            }
            // After destroyAd the queue may be empty with a load in flight, in which case there is
            // nothing to show yet.
            if (loading || feedAds.isEmpty()) return;
            // The listener is attached only when an ad becomes current, so each ad gets it once;
            // the ad stays current until destroyAd clears it.
            if (currentFeedAd == null) {
                currentFeedAd = feedAds.get(0);
                currentFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.d(TAG, "KsFeedAd onAdClicked: 广告点击回调");
                        adClicked = true;
                        NativeUtils.evalJavaScriptString("window.ks.onNativeAdClick(" +
                                posId + ");");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "KsFeedAd onAdShow: 广告曝光回调");
                    }

                    @Override
                    public void onDislikeClicked() {
                        Log.d(TAG, "KsFeedAd onDislikeClicked: 广告不喜欢回调");
                        NativeUtils.evalJavaScriptString("window.ks.onNativeAdCloseButtonTapped(" +
                                posId + ");");
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                        Log.d(TAG, "KsFeedAd onDownloadTipsDialogShow: 广告展示下载合规弹窗");
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                        Log.d(TAG, "KsFeedAd onDownloadTipsDialogDismiss: 广告关闭下载合规弹窗");
                    }
                });
            }
            // The head of the queue stays in feedAds while displayed; only destroyAd removes it.
            showFeedAdView(currentFeedAd);
        }

        /**
         * After a click the ad is destroyed rather than hidden, so the next show picks a different
         * ad; otherwise the view is only hidden and reused.
         */
        public void hideAd() {
            if (adClicked) {
                destroyAd();
                adClicked = false;
            } else {
                hideFeedAdView();
            }
        }

        /**
         * Clears the view, drops the current ad from the queue and refills the queue when it
         * becomes empty. If shouldShow is still true, the refilled ads are shown when the load
         * completes.
         */
        public void destroyAd() {
            removeFeedAdView();
            if (currentFeedAd != null) {
                feedAds.remove(currentFeedAd);
                currentFeedAd = null;
            }
            if (feedAds.isEmpty()) {
                loadAd();
            }
        }

        public boolean hasAd() {
            return !feedAds.isEmpty();
        }
    }

    /**
     * Tracks one rewarded video position. The status goes LOADING, then LOAD_FINISH or LOAD_ERROR,
     * then PER_SHOW, SHOWING, SHOW_FINISH and CLOSED as SDK callbacks arrive. Results are
     * forwarded to the owning KSAd.
     */
    static class RewardVideoAdEntity {
        /**
         * Stays 0 when cpAdId does not parse; the constructor only prints the exception.
         */
        private long posId;
        private String sourceTag;
        private String thirdUserId;
        private String extraData;
        private KSAd owner;
        private KsRewardVideoAd rewardVideoAd;
        /**
         * Regenerated on each load and passed to onVideoRewarded so each reward carries the id of
         * the load that produced it.
         */
        private String transId;

        private AdStatus status = AdStatus.NEW_CREATE;


        public RewardVideoAdEntity(String cpAdId, String usageType, String thirdUserId, String cpExtraInformation, KSAd ownerAgent) {
            owner = ownerAgent;
            try {
                posId = Long.parseLong(cpAdId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            sourceTag = usageType;
            this.thirdUserId = thirdUserId;
            extraData = cpExtraInformation;
        }

        /**
         * Hex-encodes the MD5 digest with two characters per byte. A byte of 0x0A becomes "a" and
         * is padded to "0a", and a byte of -1 is masked by 0xff to 255 and becomes "ff", giving 32
         * characters in all. Empty or null input returns an empty string.
         */
        private String md5Hex(String src) {
            if (TextUtils.isEmpty(src)) {
                return "";
            }
            try {
                //获取md5加密对象
                MessageDigest instance = MessageDigest.getInstance("MD5");
                //获取明文字节数组并对其加密
                byte[] digest = instance.digest(src.getBytes());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    //拿到加密字节之后进行转化
                    String s = Integer.toHexString(b & 0xff);
                    //判断是否是个字符如果是需要补0
                    if (s.length() == 1) {
                        sb.append("0");
                    }
                    sb.append(s);
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return "";
        }

        public boolean isValid() {
            return rewardVideoAd != null && rewardVideoAd.isAdEnable();
        }


        public void loadAd() {
            // Loading proceeds only from statuses not listed here, such as NEW_CREATE, LOAD_ERROR,
            // SHOW_ERROR or CLOSED; the listed ones mean a load is running or an ad is loaded or
            // on screen.
            switch (status) {
                case LOADING:
                case LOAD_FINISH:
                case PER_SHOW:
                case SHOWING:
                case SHOW_FINISH: {
                    Log.i(TAG, "广告加载完成可以播放了,不需要重新加载,posId:" + posId);
                    return;
                }
            }

            // 销毁之前可能存在的实例
            this.destroy();
            status = AdStatus.LOADING;

            final Map<String, String> rewardCallbackExtraData = new HashMap<>();
            rewardCallbackExtraData.put("thirdUserId", thirdUserId);

            // Combines the user id, the current time in milliseconds and a random number from 0 to
            // 9999 before hashing, so repeated loads for the same user get differing ids.
            transId = md5Hex(thirdUserId + "-" + new Date().getTime() + "-" + new Random().nextInt(10000));
            KsScene scene = new KsScene.Builder(posId)
                    .screenOrientation(1)
                    .rewardCallbackExtraData(rewardCallbackExtraData) //服务端验证的一些拓展信息字段
                    .build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                //请求失败回调
                @Override
                public void onError(int code, String msg) {
                    status = AdStatus.LOAD_ERROR;
                    Log.i(TAG, "onError: 激励视频广告请求失败 posid= " + posId);
                    Log.i(TAG, "onError: 激励视频广告请求失败 code=" + code + " msg=" + msg);
                    owner.onAdError(posId + "", code + "");
                }

                //请求广告数量填充回调
                @Override
                public void onRequestResult(int adNumber) {
                    Log.i(TAG, "onRequestResult: 激励视频广告请求填充 posId=" + posId + " adNumber=" + adNumber);
                }

                //请求广告回调
                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    if (list != null && list.size() > 0) {
                        Log.i(TAG, "onRewardVideoAdLoad: 激励视频广告请求成功 posId=" + posId);
                        status = AdStatus.LOAD_FINISH;
                        // Only the first returned ad is kept; any others are ignored.
                        rewardVideoAd = list.get(0);
                    } else {
                        Log.i(TAG, "onRewardVideoAdLoad: 激励视频广告返回条数位0 posId=" + posId);
                        status = AdStatus.LOAD_ERROR;
                        owner.onAdError(posId + "", "noAd");
                    }
                }
            });
        }

        public boolean showAd() {
            if (isValid()) {
                rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.i(TAG, "onAdClicked: 激励视频广告点击 posId=" + posId);
                        owner.onAdClick(posId + "");
                    }

                    @Override
                    public void onPageDismiss() {
                        // CLOSED lets the next loadAd proceed; the entity does not reload by
                        // itself after closing.
                        status = AdStatus.CLOSED;
                        Log.i(TAG, "onPageDismiss: 激励视频广告关闭 posId=" + posId);
                        owner.onAdClosed(posId + "");
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        status = AdStatus.SHOW_ERROR;
                        Log.i(TAG, "onVideoPlayError: 激励视频广告播放出错 posId=" + posId);
                        Log.i(TAG, "onVideoPlayError: 激励视频广告播放出错 code=" + code + " extra=" + extra);
                        owner.onAdError(posId + "", code + "");
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        status = AdStatus.SHOW_FINISH;
                        Log.i(TAG, "onVideoPlayEnd: 激励视频广告播放完成 posId=" + posId);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        status = AdStatus.SHOWING;
                        Log.i(TAG, "onVideoPlayStart: 激励视频广告播放开始 posId=" + posId);
                    }

                    @Override
                    public void onVideoSkipToEnd(long playDuration) {
                        status = AdStatus.SHOW_FINISH;
                        Log.i(TAG, "onVideoSkipToEnd: 激励视频广告跳 posId=" + posId);
                    }

                    @Override
                    public void onRewardVerify() {
                        Log.i(TAG, "onRewardVerify: 激励视频广告获取激励 posId=" + posId + " transId=" + transId + " ecpm=" + getEcpm());
                        owner.onVideoRewarded(posId + "", transId, getEcpm() + "");
                    }

                    @Override
                    public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                        Log.i(TAG, "onRewardStepVerify: 激励视频广告分阶段获取激励 posId=" + posId);
                        Log.i(TAG, "onRewardStepVerify: 激励视频广告分阶段获取激励 taskType=" + taskType + " currentTaskStatus=" + currentTaskStatus);
                    }
                });
                // PER_SHOW is set before showing, so isReady returns false and loadAd skips while
                // the video is on screen.
                status = AdStatus.PER_SHOW;
                rewardVideoAd.showRewardVideoAd((Activity) SDKWrapper.getInstance().getContext(), null);
                return true;
            }
            return false;
        }

        /**
         * Both checks are needed: the status shows the load finished, and isValid shows the SDK
         * still considers the ad usable.
         */
        public boolean isReady() {
            if (status == AdStatus.LOAD_FINISH) {
                return isValid();
            }
            return false;
        }

        public int getEcpm() {
            return rewardVideoAd != null ? rewardVideoAd.getECPM() : 0;
        }

        /**
         * Resets the entity so the next loadAd starts over; unlike the callbacks, it does not
         * notify the owner.
         */
        public void destroy() {
            Log.i(TAG, "destroyRewardAd: 激励视频广告销毁 posId=" + posId);
            rewardVideoAd = null;
            status = AdStatus.NEW_CREATE;
        }
    }
}
