// Stand-in for an ad SDK's ad-load result listener (SDK not served by any registry): only what the app's files call.
package callbacks;

/**
 * Told whether an ad load succeeded or failed.
 */
public interface ResultListener {

    /** The load with this id, started at time, succeeded. */
    void onLoadSucceeded(int id, long time);

    /** The load with this id, started at time, failed with the message str. */
    void onLoadFailed(int id, long time, String str);
}
