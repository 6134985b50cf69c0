// Stands for ExoPlayer's com.google.android.exoplayer2.mediacodec.MediaCodecInfo, handing on to the served ExoPlayer 2.19.1.
package mediacodec;

import com.google.android.exoplayer2.Format;

/**
 * One decoder of the device, as its score is read.
 */
public final class MediaCodecInfo {
    /**
     * ExoPlayer's decoder info, which the support check goes to.
     */
    public final com.google.android.exoplayer2.mediacodec.MediaCodecInfo info;

    public MediaCodecInfo(com.google.android.exoplayer2.mediacodec.MediaCodecInfo info) {
        this.info = info;
    }

    /** True when the decoder can decode format. */
    public boolean isFormatSupported(Format format) throws MediaCodecUtil.DecoderQueryException {
        try {
            // ExoPlayer checks the format against the decoder's capabilities.
            return info.isFormatSupported(format);
        } catch (com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException e) {
            // ExoPlayer's exception is rewrapped as this package's, with the original as its
            // cause, so callers catch only MediaCodecUtil.DecoderQueryException.
            throw new MediaCodecUtil.DecoderQueryException(e);
        }
    }
}
