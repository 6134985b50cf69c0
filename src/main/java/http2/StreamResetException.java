/*
 * IOException carrying the reset's ErrorCode both in its message, as "stream was reset: " plus the
 * code, and in the public errorCode field.
 */
package http2;

import java.io.IOException;

public final class StreamResetException extends IOException {
   public final ErrorCode errorCode;

   public StreamResetException(ErrorCode errorCode) {
      super("stream was reset: " + errorCode);
      this.errorCode = errorCode;
   }
}
