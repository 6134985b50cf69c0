package streaming;

// Stand-in for ExoPlayer's RtspSessionTiming (exoplayer-rtsp, not served by any registry).

/**
 * The Range header of a PLAY answer: npt start and stop in ms (stop -9223372036854775807 when
 * open-ended, as for live).
 */
public final class RtspRange {
    public static final RtspRange DEFAULT = new RtspRange(0L, -9223372036854775807L);

    public final long startTimeMs;
    public final long stopTimeMs;

    public RtspRange(long startTimeMs, long stopTimeMs) {
        this.startTimeMs = startTimeMs;
        this.stopTimeMs = stopTimeMs;
    }

    /** Parses "npt=start-[stop]" in seconds; other forms give DEFAULT. */
    public static RtspRange parse(String header) {
        try {
            String value = header.trim();
            if (!value.startsWith("npt=")) {
                return DEFAULT;
            }
            String[] parts = value.substring(4).split("-", -1);
            long start = parts[0].equals("now") ? 0L : (long) (Double.parseDouble(parts[0]) * 1000);
            long stop = parts.length > 1 && !parts[1].isEmpty() ? (long) (Double.parseDouble(parts[1]) * 1000) : -9223372036854775807L;
            return new RtspRange(start, stop);
        } catch (RuntimeException e) {
            // Malformed values give DEFAULT here; ExoPlayer's RtspSessionTiming throws a
            // ParserException instead.
            return DEFAULT;
        }
    }
}
