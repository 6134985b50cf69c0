/*
 * Extractors pass one of these to TrackSink.setSeekInfo. Unseekable is the form for streams that
 * can only be read forward.
 */
package extract;

/**
 * What an extracted stream allows for seeking.
 */
public interface SeekInfo {

    /**
     * Unseekable always answers false here.
     */
    boolean isSeekable();

    /** The stream's duration in microseconds, or -9223372036854775807 (unset) when unknown. */
    long getDurationUs();

    /** A stream that can only be read from startPosition on. */
    final class Unseekable implements SeekInfo {
        /**
         * Handed back unchanged by getDurationUs, including the unset value.
         */
        public final long durationUs;
        /**
         * A byte position in the input, not a time.
         */
        public final long startPosition;

        public Unseekable(long durationUs, long startPosition) {
            this.durationUs = durationUs;
            this.startPosition = startPosition;
        }

        @Override
        public boolean isSeekable() {
            return false;
        }

        @Override
        public long getDurationUs() {
            return durationUs;
        }
    }
}
