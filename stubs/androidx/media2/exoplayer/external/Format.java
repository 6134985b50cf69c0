package androidx.media2.exoplayer.external;

// Stand-in for androidx.media2's embedded ExoPlayer Format (androidx.media2 is not served by any
// registry), with its obfuscated field names: one field per constructor argument, in order.

import androidx.media2.exoplayer.external.metadata.Metadata;

import java.util.List;

/**
 * The format of one track's samples.
 */
public final class Format {
    public final String s;
    public final String t;
    public final int u;
    public final int v;
    /** Bitrate, or -1 when unknown. */
    public final int w;
    public final String x;
    public final Metadata y;
    public final String z;
    /** Sample MIME type. */
    public final String A;
    public final int B;
    public final List<byte[]> C;
    /** DRM data. */
    public final Object D;
    public final long E;
    public final int F;
    public final int G;
    public final float H;
    public final int I;
    public final float J;
    public final byte[] L;
    public final int K;
    public final Object M;
    public final int N;
    public final int O;
    public final int P;
    public final int Q;
    public final int R;
    public final String S;
    public final int T;
    public final Class<?> U;

    public Format(String id, String label, int selectionFlags, int roleFlags, int bitrate, String codecs, Metadata metadata,
                  String containerMimeType, String sampleMimeType, int maxInputSize, List<byte[]> initializationData,
                  Object drmInitData, long subsampleOffsetUs, int width, int height, float frameRate, int rotationDegrees,
                  float pixelWidthHeightRatio, byte[] projectionData, int stereoMode, Object colorInfo, int channelCount,
                  int sampleRate, int pcmEncoding, int encoderDelay, int encoderPadding, String language,
                  int accessibilityChannel, Class<?> cryptoType) {
        s = id;
        t = label;
        u = selectionFlags;
        v = roleFlags;
        w = bitrate;
        x = codecs;
        y = metadata;
        z = containerMimeType;
        A = sampleMimeType;
        B = maxInputSize;
        C = initializationData;
        D = drmInitData;
        E = subsampleOffsetUs;
        F = width;
        G = height;
        H = frameRate;
        I = rotationDegrees;
        J = pixelWidthHeightRatio;
        L = projectionData;
        K = stereoMode;
        M = colorInfo;
        N = channelCount;
        O = sampleRate;
        P = pcmEncoding;
        Q = encoderDelay;
        R = encoderPadding;
        S = language;
        T = accessibilityChannel;
        U = cryptoType;
    }

    /** This format with drmInitData and metadata in place of its own. */
    public Format a(Object drmInitData, Metadata metadata) {
        return new Format(s, t, u, v, w, x, metadata, z, A, B, C, drmInitData, E, F, G, H, I, J, L, K, M, N, O, P, Q, R, S, T, U);
    }
}
