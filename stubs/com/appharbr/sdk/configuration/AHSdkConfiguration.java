// Stand-in for AppHarbr's AHSdkConfiguration and its Builder.
package com.appharbr.sdk.configuration;

public class AHSdkConfiguration {
    public final String apiKey;

    private AHSdkConfiguration(Builder b) {
        apiKey = b.apiKey;
    }

    public static class Builder {
        private final String apiKey;

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        /**
         * This ignores the seconds, as withMuteAd ignores mute; AppHarbr's builder keeps both
         * settings in the configuration.
         */
        public Builder withInterstitialAdTimeLimit(int seconds) {
            return this;
        }

        public Builder withMuteAd(boolean mute) {
            return this;
        }

        public AHSdkConfiguration build() {
            return new AHSdkConfiguration(this);
        }
    }
}
