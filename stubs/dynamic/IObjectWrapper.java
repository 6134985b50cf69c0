package dynamic;

// Stand-in for Google Play services' IObjectWrapper (SDK not served by any registry): only what the app's files call.
public interface IObjectWrapper extends android.os.IInterface {
    /** The binder stub of the wrapper. */
    abstract class Stub extends android.os.Binder implements IObjectWrapper {
        /** Wraps a binder; null for null. */
        public static IObjectWrapper asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // A binder whose local interface is not an IObjectWrapper gives null here, whereas a
            // generated AIDL stub wraps such a remote binder in a proxy.
            return local instanceof IObjectWrapper ? (IObjectWrapper) local : null;
        }
    }
}
