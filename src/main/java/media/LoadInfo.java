/*
 * An immutable record of one media load's URI and of how many bytes it had loaded when the record
 * was made.
 */
package media;

/**
 * One load of media data: the URI and the bytes loaded so far.
 */
public final class LoadInfo {
    public final android.net.Uri uri;
    public final long bytesLoaded;

    public LoadInfo(android.net.Uri uri, long bytesLoaded) {
        this.uri = uri;
        this.bytesLoaded = bytesLoaded;
    }
}
