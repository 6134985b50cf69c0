package com.mopub.mobileads;

// Stand-in for the MoPub SDK's generated resource class (SDK not served by any registry): only
// the view ids the app's files read. They must match the ids of the app's own layouts; once
// those layouts define progress, progress_bar and icon, generating this class with aapt2
// (--extra-packages com.mopub.mobileads) gives the same values.
public final class R {
    public static final class id {
        public static final int icon = 0x7f0affa0;
        public static final int progress = 0x7f0affa1;
        public static final int progress_bar = 0x7f0affa2;
    }
}
