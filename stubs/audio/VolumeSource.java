package audio;

// Stand-in for the IAB Open Measurement SDK's device-volume source (ad measurement SDK, not served
// by any registry): it measures nothing.

/**
 * The device volume the measurement SDK reports, for one audio stream type.
 */
public class VolumeSource {
    public final int streamType;

    public VolumeSource(int streamType) {
        this.streamType = streamType;
    }
}
