package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's bundled QR byte matrix (SDK not served by any registry): only what the app's files call.
public class ByteMatrix {
    public int width;
    public int height;
    public Object grid;
}
