package qd;

// Stand-in for the Open Measurement SDK's PlayerState (obfuscated qd.b) (SDK not served by any registry): only what the app's files call.
public enum b_2 {
    MINIMIZED, COLLAPSED, NORMAL, EXPANDED, FULLSCREEN
}
