package app.deeplink;

// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks as the share helper names it (SDK not served by any registry): only what the app's files call.
public class DynamicLinkProvider {
    private static final DynamicLinkProvider INSTANCE = new DynamicLinkProvider();

    public static DynamicLinkProvider getInstance() {
        return INSTANCE;
    }

    /** A new link builder. */
    public Builder newLinkBuilder() {
        return new Builder();
    }

    /** A dynamic link builder (t its parameters; b builds a short link). */
    public static class Builder {
        public final android.os.Bundle t = new android.os.Bundle();

        /** No link service is reached: the task fails. */
        public app.result.ConsentResult b(int suffix) {
            return new app.result.ConsentResult(new java.io.IOException("Dynamic links are not served"));
        }
    }
}
