package o5;

// Stand-in for Google datatransport's Priority (obfuscated o5.d) (SDK not served by any registry): only what the app's files call.
public enum d_2 {
    DEFAULT, VERY_LOW, HIGHEST
}
