// Stand-in for the MoPub SDK logging settings: only the log level enum.
package com.mopub.common.logging;

public class MoPubLog {

    public enum LogLevel {
        DEBUG, INFO, NONE
    }
}
