package com.facebook;

// Stand-in for the Facebook SDK's LoggingBehavior (obfuscated i) (SDK not served by any registry): only what the app's files call.
public enum i_2 {
    APP_EVENTS
}
