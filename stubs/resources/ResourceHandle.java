package resources;

// Stand-in for the Google Mobile Ads SDK's bundled (Glide-style) Resource<Z> as the transcoder names it (SDK not served by any registry): only what the app's files call.
public interface ResourceHandle<Z> {

    /** The resource's value. */
    Z get();
}
