// Stand-in for the MoPub SDK configuration: only holds the values the app sets.
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

/**
 * MoPub.initializeSdk in these stubs ignores this configuration, while the real SDK applies its ad
 * unit and log level.
 */
public class SdkConfiguration {
    final String adUnitId;
    final MoPubLog.LogLevel logLevel;
    final boolean legitimateInterestAllowed;

    SdkConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        logLevel = builder.logLevel;
        legitimateInterestAllowed = builder.legitimateInterestAllowed;
    }

    public static class Builder {
        String adUnitId;
        MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.NONE;
        boolean legitimateInterestAllowed;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            this.legitimateInterestAllowed = allowed;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
