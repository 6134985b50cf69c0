package wrappers;

// Stand-in for the Google Mobile Ads SDK's native media content (SDK not served by any registry): only what the app's files call.
public class NativeMediaContent implements admedia.AdMediaContent {
}
