package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's DRM session manager (SDK not served by any registry): only what the app's files call.
public interface DrmManager {
}
