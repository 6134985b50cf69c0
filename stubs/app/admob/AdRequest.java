package app.admob;

// Stand-in for the Google Mobile Ads SDK's AdRequest (SDK not served by any registry), as the main screen names it: carries nothing.
public class AdRequest {
    public AdRequest(AdRequestBuilder builder) {
    }

    public static class AdRequestBuilder {
    }
}
