package com.mopub.nativeads;

// Stand-in for MoPub's MoPubAdRenderer (SDK not served by any registry): the common type of the native ad renderers.
public interface MoPubAdRenderer {
}
