package com.google.android.exoplayer2.source.rtsp;

// Stand-in for ExoPlayer's RtspMessageUtil (exoplayer-rtsp, not served by any registry), with the
// members the recovered response handler calls under their obfuscated names.

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * RTSP message patterns and conversions.
 */
public final class RtspMessageUtil {
    /** Status line: RTSP/1.0 code reason; group 1 is the code. */
    public static final Pattern b = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    /** Session header: id, then an optional ;timeout=seconds (group 2). */
    public static final Pattern d = Pattern.compile("([\\w$\\-_.+]+)(?:;\\s?timeout=(\\d+))?");
    /** Line separator of RTSP messages. */
    public static final String h = "\r\n";

    private static final String[] METHODS = {"", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE",
            "PLAY", "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"};

    private RtspMessageUtil() {
    }

    /** The name of method number method, as in the request line. */
    public static String e(int method) {
        // An out-of-range number gives an empty string here; ExoPlayer's method-name conversion
        // throws instead.
        return method > 0 && method < METHODS.length ? METHODS[method] : "";
    }

    /** The method numbers of a Public header's comma-separated names; empty for null. */
    public static List<Integer> c(String publicHeader) {
        List<Integer> methods = new ArrayList<>();
        if (publicHeader == null) {
            return methods;
        }
        for (String name : publicHeader.split(",\\s?")) {
            for (int i = 1; i < METHODS.length; i++) {
                // A name that matches no method is skipped here, where ExoPlayer's parser throws
                // for it.
                if (METHODS[i].equals(name.trim().toUpperCase(Locale.US))) {
                    methods.add(i);
                }
            }
        }
        return methods;
    }

    /** The authentication scheme and parameters of a WWW-Authenticate header. */
    public static String d(String authenticateHeader) {
        return authenticateHeader.trim();
    }
}
