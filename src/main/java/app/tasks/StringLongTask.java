/*
 * Carries a string and two longs to recordRange on either a session manager or a video session
 * manager, chosen by the constructor used. run passes the three values through unchanged.
 */
package app.tasks;

import app.video.VideoSessionManager;

public final class StringLongTask implements Runnable {

    /**
     * Typed Object so both reference types fit; run casts it back according to kind.
     */
    public final Object owner;
    public final String text;
    public final long offset;
    public final long length;
    /**
     * 0 selects the session branch; the video constructor sets 1, which run handles in its default
     * branch.
     */
    public final int kind;

    public StringLongTask(SessionManager.SessionRef owner, String text, long offset, long length) {
        this.kind = 0;
        this.owner = owner;
        this.text = text;
        this.offset = offset;
        this.length = length;
    }

    public StringLongTask(VideoSessionManager.VideoSessionRef owner, String text, long offset, long length) {
        this.kind = 1;
        this.owner = owner;
        this.text = text;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SessionManager.SessionRef ref0 = (SessionManager.SessionRef) this.owner;
                {
                    String text = this.text;
                    long offset = this.offset;
                    long length = this.length;
                    ref0.manager.recordRange(text, offset, length);
                }
                break;

            default:
                VideoSessionManager.VideoSessionRef ref1 = (VideoSessionManager.VideoSessionRef) this.owner;
                {
                    String text = this.text;
                    long offset = this.offset;
                    long length = this.length;
                    ref1.manager.recordRange(text, offset, length);
                }
                break;
        }
    }
}
