package com.mopub.nativeads;

import android.location.Location;

import java.util.EnumSet;

// Stand-in for MoPub's native RequestParameters (SDK not served by any registry): holds what the builder is given.
public class RequestParameters {
    public final String keywords;
    public final Location location;
    public final EnumSet<NativeAdAsset> desiredAssets;

    /**
     * The location is kept as given, unlike MoPub, which drops it when personal information may
     * not be collected.
     */
    RequestParameters(Builder builder) {
        this.keywords = builder.keywords;
        this.location = builder.location;
        this.desiredAssets = builder.desiredAssets;
    }

    public enum NativeAdAsset {
        TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT
    }

    public static class Builder {
        String keywords;
        Location location;
        EnumSet<NativeAdAsset> desiredAssets;

        public Builder keywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder location(Location location) {
            this.location = location;
            return this;
        }

        public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
            this.desiredAssets = desiredAssets;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
