// Stands for ExoPlayer's SimpleSubtitleDecoder as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package subtitle;

import decoder.SimpleDecoder;

/**
 * A subtitle decoder with two output buffers.
 */
public class SimpleSubtitleDecoder extends SimpleDecoder {

    public SimpleSubtitleDecoder() {
        // The count is fixed here: every instance of this decoder passes the value 2 to
        // SimpleDecoder.
        super(2);
    }
}
