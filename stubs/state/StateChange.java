package state;

// Stand-in for the Google Mobile Ads SDK's state change (SDK not served by any registry): only what the app's files call.
public class StateChange {
}
