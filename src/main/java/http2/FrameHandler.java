/*
 * Callbacks for per-stream frame events: data, request headers, response headers and resets.
 * DEFAULT is one shared DefaultFrameHandler instance for callers that need no custom handling.
 */
package http2;

import buffer.BufferSource;
import java.util.List;

public interface FrameHandler {
   boolean onData(int streamId, BufferSource source, int byteCount, boolean inFinished);

   boolean onRequestHeaders(int streamId, List<Header> requestHeaders);

   boolean onResponseHeaders(int streamId, List<Header> responseHeaders, boolean inFinished);

   void onReset(int streamId, ErrorCode errorCode);

   // Skips incoming data and accepts all headers.
   FrameHandler DEFAULT = new DefaultFrameHandler();
}
