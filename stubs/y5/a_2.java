package y5;

// Stand-in for Google datatransport's Clock (obfuscated y5.a) (SDK not served by any registry): only what the app's files call.
public interface a_2 {
    long getTime();
}
