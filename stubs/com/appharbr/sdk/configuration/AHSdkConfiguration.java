// Stand-in for AppHarbr's AHSdkConfiguration and its Builder.
package com.appharbr.sdk.configuration;

public class AHSdkConfiguration {
    public final String apiKey;
    public final int interstitialAdTimeLimit;
    public final boolean muteAd;

    private AHSdkConfiguration(Builder b) {
        apiKey = b.apiKey;
        interstitialAdTimeLimit = b.timeLimit;
        muteAd = b.mute;
    }

    public static class Builder {
        private final String apiKey;
        private int timeLimit;
        private boolean mute;

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withInterstitialAdTimeLimit(int seconds) {
            timeLimit = seconds;
            return this;
        }

        public Builder withMuteAd(boolean mute) {
            this.mute = mute;
            return this;
        }

        public AHSdkConfiguration build() {
            return new AHSdkConfiguration(this);
        }
    }
}
