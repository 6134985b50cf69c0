package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's shaded protobuf-lite message builder (SDK not served by any registry): only what the app's files call.
public abstract class ProtoBuilder <M, B extends ProtoBuilder<M, B>> {
    protected final M defaultInstance;

    protected ProtoBuilder(M defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
