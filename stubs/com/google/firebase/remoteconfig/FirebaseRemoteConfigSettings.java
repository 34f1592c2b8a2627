// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (its Builder only).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    final long minimumFetchIntervalInSeconds;
    final long fetchTimeoutInSeconds;

    FirebaseRemoteConfigSettings(Builder b) {
        minimumFetchIntervalInSeconds = b.minimumFetchInterval;
        fetchTimeoutInSeconds = b.fetchTimeout;
    }

    public static class Builder {
        long minimumFetchInterval = 43200;
        long fetchTimeout = 60;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchInterval = seconds;
            return this;
        }

        public Builder setFetchTimeoutInSeconds(long seconds) {
            fetchTimeout = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
