package ipc;

// Stand-in for Google Play services' BinderCall (SDK not served by any registry): only what the app's files call.
public class BinderCall {
}
