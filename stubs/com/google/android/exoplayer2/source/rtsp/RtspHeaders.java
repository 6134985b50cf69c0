package com.google.android.exoplayer2.source.rtsp;

// Stand-in for ExoPlayer's RTSP module (exoplayer-rtsp, not served by any registry): the headers of
// an RTSP message.

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * RTSP message headers; names compare without regard to case.
 */
public final class RtspHeaders {
    private final Map<String, String> values;

    private RtspHeaders(Map<String, String> values) {
        this.values = values;
    }

    /** The value of header name, or null when it is missing. */
    public String get(String name) {
        return values.get(name.toLowerCase(Locale.US));
    }

    /** Collects headers in order; a later value for a name replaces an earlier one. */
    public static final class Builder {
        private final Map<String, String> values = new LinkedHashMap<>();

        public Builder add(String name, String value) {
            // Only a repeated name's latest value is kept; ExoPlayer keeps all, though its get
            // returns the last.
            values.put(name.trim().toLowerCase(Locale.US), value.trim());
            return this;
        }

        public RtspHeaders build() {
            return new RtspHeaders(new LinkedHashMap<>(values));
        }
    }
}
