package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's shaded Guava CharMatcher (hands on to Guava's CharMatcher) (SDK not served by any registry): only what the app's files call.
public abstract class BaseCharMatcher extends com.google.common.base.CharMatcher {
}
