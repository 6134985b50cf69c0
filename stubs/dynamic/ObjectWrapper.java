package dynamic;

// Stand-in for Google Play services' ObjectWrapper: wraps one object (SDK not served by any registry): only what the app's files call.
public class ObjectWrapper <T> extends IObjectWrapper.Stub {
    private final T wrapped;

    public ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    /** The wrapped object of an ObjectWrapper; null for any other wrapper. */
    public static Object unwrap(IObjectWrapper wrapper) {
        return wrapper instanceof ObjectWrapper ? ((ObjectWrapper<?>) wrapper).wrapped : null;
    }
}
