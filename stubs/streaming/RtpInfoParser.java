package streaming;

// Stand-in for ExoPlayer's RtspTrackTiming parser (exoplayer-rtsp, not served by any registry).

import android.net.Uri;

import com.google.common.collect.ImmutableList;

/**
 * Reads the RTP-Info header of a PLAY answer: one entry per track URL.
 */
public final class RtpInfoParser {

    private RtpInfoParser() {
    }

    /** The track URLs named in header, resolved against sessionUri. */
    public static ImmutableList<Uri> parse(String header, Uri sessionUri) {
        ImmutableList.Builder<Uri> tracks = ImmutableList.builder();
        for (String entry : header.split(",")) {
            for (String attribute : entry.split(";")) {
                String trimmed = attribute.trim();
                if (trimmed.startsWith("url=")) {
                    // Only the url attribute is read; ExoPlayer's RtspTrackTiming also reads seq
                    // and rtptime.
                    Uri uri = Uri.parse(trimmed.substring(4));
                    tracks.add(uri.isAbsolute() || sessionUri == null ? uri
                            : sessionUri.buildUpon().appendEncodedPath(uri.toString()).build());
                }
            }
        }
        return tracks.build();
    }
}
