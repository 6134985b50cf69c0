package net.ixsator;

import java.io.IOException;

/**
 * Signals that a HTTP response returned a mimetype other than HTML.
 */
public class UnsupportedMimeTypeException extends IOException {
    public final String mimeType;
    public final String url;

    public UnsupportedMimeTypeException(String message, String mimeType, String url) {
        super(message);
        this.mimeType = mimeType;
        this.url = url;
    }

    /** 错误消息 */
    public String toString() {
        // For example ("Unhandled type", "image/png", u) appends ". Mimetype=image/png, URL=u" to
        // the class name and message.
        return super.toString() + ". Mimetype=" + mimeType + ", URL=" + url;
    }
}
