package transcode;

// Stand-in for the Google Mobile Ads SDK's bundled (Glide-style) bitmap-to-drawable transcoder interface (SDK not served by any registry): only what the app's files call.
public interface DrawableTranscoder {

    /** The bitmap resource as a drawable resource. */
    resources.ResourceHandle<android.graphics.drawable.BitmapDrawable> transcode(
            resources.ResourceHandle<android.graphics.Bitmap> bitmap, encoding.CodecOptions options);
}
