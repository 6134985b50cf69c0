package encoding;

// Stand-in for the Google Mobile Ads SDK's bundled (Glide-style) data encoder (SDK not served by any registry): only what the app's files call.
public interface DataEncoder {
    boolean encode(Object data, java.io.File file, CodecOptions options);
}
