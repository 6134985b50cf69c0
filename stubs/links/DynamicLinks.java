package links;

// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks as the share sheet names it (SDK not served by any registry): only what the app's files call.
public class DynamicLinks {
    private static final DynamicLinks INSTANCE = new DynamicLinks();

    public static DynamicLinks getInstance() {
        return INSTANCE;
    }

    /** A new link builder (its task hands back the long link: no link service is served). */
    public androidx.fragment.app.h0_2 createLink() {
        return new androidx.fragment.app.h0_2();
    }
}
