// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (its Builder only).
package com.google.firebase.remoteconfig;

/**
 * Setters ignore their values, which Firebase's builder keeps.
 */
public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public Builder setFetchTimeoutInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
