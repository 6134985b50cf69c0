// Stand-in for ExoPlayer rtsp's transport listener of an RTP data loadable (exoplayer-rtsp is not
// served by any registry), under the name the recovered dispatch code uses (TaskRunnable2 case 5).
package app.dispatch;

/**
 * The listener an RtpDataLoadable tells when its transport is ready; target is the track loader
 * (rtsp.f_2.d_2) it reports to.
 */
public final class ListenerHolder implements com.google.android.exoplayer2.source.rtsp.b_2.a_2 {
    public final Object target;

    public ListenerHolder(Object target) {
        this.target = target;
    }
}
