package admedia;

// Stand-in for the Google Mobile Ads SDK's MediaContent (SDK not served by any registry): only what the app's files call.
public interface AdMediaContent {
}
