package app.deeplink;

// Stand-in for Firebase Dynamic Links' DynamicLinkProvider (SDK not served by any registry): only what the app's files call.
public class DynamicLinkProvider {
}
