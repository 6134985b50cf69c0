package com.facebook.ads;

// Stand-in for Facebook Audience Network's Ad (SDK not served by any registry).
public interface Ad {
    String getPlacementId();

    void destroy();
}
