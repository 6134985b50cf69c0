package pe;

// Stand-in for the Firebase/Dagger Provider (obfuscated pe.a) (SDK not served by any registry): only what the app's files call.
public interface a_2 {
    Object get();
}
