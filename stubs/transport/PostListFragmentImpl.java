package transport;

// Stand-in for Google datatransport's AutoValue_TransportContext (SDK not served by any registry): only what the app's files call.
public final class PostListFragmentImpl extends PostListFragment {
    private final String backendName;
    private final byte[] extras;

    PostListFragmentImpl(String backendName, byte[] extras) {
        this.backendName = backendName;
        this.extras = extras;
    }

    @Override
    public String getBackendName() {
        return backendName;
    }

    @Override
    public byte[] getExtras() {
        return extras;
    }

    /** Its builder (extras set directly). */
    public static final class Builder extends PostListFragment.Builder {
        private String backendName;
        public byte[] extras;

        @Override
        public PostListFragment.Builder setBackendName(String name) {
            this.backendName = name;
            return this;
        }

        @Override
        public PostListFragment build() {
            // No check is made here; datatransport's builder throws IllegalStateException when the
            // backend name is unset.
            return new PostListFragmentImpl(backendName, extras);
        }
    }
}
