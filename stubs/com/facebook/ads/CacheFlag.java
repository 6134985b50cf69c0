package com.facebook.ads;

// Stand-in for Facebook Audience Network's CacheFlag (SDK not served by any registry).
public enum CacheFlag {
    VIDEO
}
