package responses;

// Stand-in for ExoPlayer RTSP's RtspDescribeResponse (exoplayer-rtsp not served by any registry): only what the app's files call.
public final class DescribeResponse {

    /** The response's status code. */
    public final int status;

    /** The parsed session description. */
    public final streaming.SessionDescription sessionDescription;

    public DescribeResponse(int status, streaming.SessionDescription sessionDescription) {
        this.status = status;
        this.sessionDescription = sessionDescription;
    }
}
