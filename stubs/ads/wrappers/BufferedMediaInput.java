package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's buffered extractor input (SDK not served by any registry): only what the app's files call.
public interface BufferedMediaInput extends MediaInput {
    void readBytes(byte[] target, int offset, int length, boolean allowEndOfInput);
}
