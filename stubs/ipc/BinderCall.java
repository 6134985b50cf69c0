package ipc;

// Stand-in for Google Play services' binder call (as the IO helper names it) (SDK not served by any registry): only what the app's files call.
public interface BinderCall <V> {
    V call();
}
