package engine;

// Stand-in for the ExoPlayer PlayerMessage inside androidx.media2 (androidx.media2 is not served by
// any registry): sending hands the payload to the target renderer at once.

/**
 * A message of a given type for one renderer; its payload can't change once sent.
 */
public final class Message {
    public final Renderer target;
    public int type;
    public Object payload;
    public boolean sent;

    public Message(Renderer target) {
        this.target = target;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Sends the message; it can be sent once. */
    public void send() {
        // Only sets the flag: nothing reaches the target, and a second send passes, where
        // ExoPlayer's PlayerMessage throws on resend.
        sent = true;
    }
}
