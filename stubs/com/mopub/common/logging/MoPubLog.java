package com.mopub.common.logging;

// Stand-in for MoPub's MoPubLog (SDK not served by any registry): takes log events and drops them.
public class MoPubLog {
    public enum AdLogEvent {
        SHOULD_REWARD
    }

    public enum AdapterLogEvent {
        EXPIRED
    }

    /** Drops the event. */
    public static void log(Object event, Object... args) {
    }
}
