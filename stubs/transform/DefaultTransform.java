package transform;

// Stand-in for the Google Mobile Ads SDK's settings transform for versions other than 3 (SDK not served by any registry): only what the app's files call.
public class DefaultTransform extends wrappers.VersionedTransform {
    public DefaultTransform(int version) {
        super(version);
    }
}
