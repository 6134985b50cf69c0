package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's shaded protobuf-lite message (SDK not served by any registry): only what the app's files call.
public class ProtoMessage {
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
