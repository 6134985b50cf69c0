package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's ad response (SDK not served by any registry): only what the app's files call.
public class AdResponse {
    public static void dispatch(AdResponse response) {
    }
}
