// Stand-in for Google datatransport's retry Function (SDK not served by any registry): only what the app's files call.
package functions;

import java.io.IOException;

/**
 * One attempt of a retried step: maps the input to a result, or fails with an IOException.
 */
public interface Function {

    Object apply(Object input) throws IOException;
}
