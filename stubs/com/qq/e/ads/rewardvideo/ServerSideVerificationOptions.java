// Stand-in for the GDT ad SDK's reward verification options, which the ad server hands back to
// the game's server with a reward; there is no such server here, so they change nothing.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {

    public static class Builder {
        public Builder setCustomData(String customData) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
