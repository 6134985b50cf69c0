package guard;

// Stand-in for Google datatransport's SynchronizationGuard (SDK not served by any registry): only what the app's files call.
public class SyncGuard {
    /** A section run under the guard (obfuscated k = execute). */
    public interface Section {
        Object k();
    }
}
