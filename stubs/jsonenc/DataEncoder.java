package jsonenc;

// Stand-in for Firebase encoders' DataEncoder as the crash report code names it (SDK not served by any registry): only what the app's files call.
public interface DataEncoder extends encoders.DataEncoder {
}
