package admob;

// Stand-in for the Google Mobile Ads SDK's AdRequest (SDK not served by any registry): carries nothing.
public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
