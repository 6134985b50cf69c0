package com.mopub.common;

// Stand-in for MoPub's UrlAction (SDK not served by any registry): the kinds of URL a fullscreen ad may open.
public enum UrlAction {
    /**
     * MoPub's enum has more constants.
     */
    HANDLE_MOPUB_SCHEME, IGNORE_ABOUT_SCHEME, HANDLE_PHONE_SCHEME, OPEN_NATIVE_BROWSER, OPEN_IN_APP_BROWSER
}
