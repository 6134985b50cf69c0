package transport;

// Stand-in for Google datatransport's TransportContext (SDK not served by any registry): only what the app's files call.
public abstract class PostListFragment {
    public abstract String getBackendName();

    public abstract byte[] getExtras();

    public static Builder builder() {
        return new PostListFragmentImpl.Builder();
    }

    /** Its builder. */
    public abstract static class Builder {
        public abstract Builder setBackendName(String name);

        public abstract PostListFragment build();
    }
}
