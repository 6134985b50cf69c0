/*
 * Accepts every frame and keeps nothing: onData skips byteCount bytes of the payload, the header
 * callbacks return true after checking their list argument, and onReset only checks errorCode.
 * Stream ids and end flags are ignored.
 */
package http2;

import buffer.BufferSource;
import buffer.BufferedSource;
import java.util.List;
import util.Checks;

public final class DefaultFrameHandler implements FrameHandler {
   @Override
   public boolean onData(int streamId, BufferSource source, int byteCount, boolean inFinished) {
      Checks.checkParameterIsNotNull(source, "source");
      ((BufferedSource) source).skip(byteCount);
      return true;
   }

   @Override
   public boolean onRequestHeaders(int streamId, List<Header> requestHeaders) {
      Checks.checkParameterIsNotNull(requestHeaders, "requestHeaders");
      return true;
   }

   @Override
   public boolean onResponseHeaders(int streamId, List<Header> responseHeaders, boolean inFinished) {
      Checks.checkParameterIsNotNull(responseHeaders, "responseHeaders");
      return true;
   }

   @Override
   public void onReset(int streamId, ErrorCode errorCode) {
      Checks.checkParameterIsNotNull(errorCode, "errorCode");
   }
}
