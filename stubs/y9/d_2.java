package y9;

// Stand-in for Google Play services' OnCompleteListener (obfuscated y9.d, y = onComplete) (SDK not served by any registry).
public interface d_2 {
    void y(i_2 task);
}
