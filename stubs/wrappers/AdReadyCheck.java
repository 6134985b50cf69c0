package wrappers;

// Stand-in for the Google Mobile Ads SDK's readiness check (SDK not served by any registry): only what the app's files call.
public interface AdReadyCheck {
    boolean isReady();
}
